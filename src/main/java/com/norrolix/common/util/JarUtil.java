/*
 * Finds the archive file a class was loaded from through its protection domain's code source. It
 * returns null whenever that location is missing or is not a regular file.
 */
package com.norrolix.common.util;

import java.io.File;
import java.security.CodeSource;

/**
 * JAR包工具类
 */
public class JarUtil {

    /**
     * 获取类所在的JAR包文件，不是从JAR包加载的返回null
     */
    public static File getPackageFile(Class<?> clazz) {
        CodeSource codeSource = clazz.getProtectionDomain().getCodeSource();
        // Classes from the bootstrap loader, or from some custom loaders, can have no code source
        // or location.
        if (codeSource == null || codeSource.getLocation() == null) {
            return null;
        }
        try {
            File file = new File(codeSource.getLocation().toURI());
            // A class loaded from a classes directory has a directory location, which is rejected
            // here.
            return file.isFile() ? file : null;
        }
        catch (Exception e) {
            // A location that cannot become a file, such as a non-file URI, also yields null.
            return null;
        }
    }

}
