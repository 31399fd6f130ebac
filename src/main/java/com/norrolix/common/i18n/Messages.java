/*
 * Loads UTF-8 properties resources into one static Properties table shared by every caller, and
 * looks messages up in it with the key itself as fallback. Each load adds to the same table, so a
 * later resource overwrites earlier values for a repeated key.
 */
package com.norrolix.common.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 国际化消息
 */
public class Messages {

    private static Properties messages = new Properties();

    /**
     * 通过owner的类加载path.properties资源文件(UTF-8)，文件不存在时不添加
     */
    public static void registerResource(String path, Object owner) {
        // Class.getResourceAsStream resolves a path without a leading "/" relative to the owner
        // class's package, and ".properties" is appended here, so callers pass only the base name.
        InputStream in = owner.getClass().getResourceAsStream(path + ".properties");
        if (in == null) {
            return;
        }
        try {
            // Loading through a UTF-8 reader avoids the ISO-8859-1 decoding that
            // Properties.load(InputStream) applies.
            messages.load(new InputStreamReader(in, "UTF-8"));
        }
        catch (IOException e) {
            throw new RuntimeException("加载资源文件失败：" + path, e);
        }
        finally {
            try {
                in.close();
            }
            catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 获取消息，未注册时返回key
     */
    public static String getString(String key) {
        return messages.getProperty(key, key);
    }

}
