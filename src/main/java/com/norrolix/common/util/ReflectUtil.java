/*
 * Calls a public no-argument method by name through reflection and turns every failure into an
 * unchecked RuntimeException.
 */
package com.norrolix.common.util;

import java.lang.reflect.InvocationTargetException;

/**
 * 反射工具类
 */
public class ReflectUtil {

    /**
     * 调用对象的公共无参方法，方法抛出的异常作为RuntimeException的cause返回
     */
    public static Object executeMethod(Object object, String methodName) {
        try {
            return object.getClass().getMethod(methodName).invoke(object);
        }
        catch (InvocationTargetException e) {
            // Unwrapping puts the method's own exception, not the reflection wrapper, in the
            // cause.
            throw new RuntimeException(e.getCause());
        }
        catch (Exception e) {
            // Lookup and access failures, such as a missing method, keep the reflective exception
            // as cause.
            throw new RuntimeException(e);
        }
    }

}
