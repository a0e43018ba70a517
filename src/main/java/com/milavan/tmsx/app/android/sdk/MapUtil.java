/*
 * Builds a JSON-like string from an object by calling its getter methods through reflection, for
 * debug output. The public method returns an empty string unless the task manager's params exist,
 * debug is on and the object is not null. The private overload calls each declared no-argument
 * method whose name contains "get" and writes every non-null result as a key and value. It
 * recurses into nested objects and into lists of objects, with strings and numbers as the leaf
 * values.
 */
package com.milavan.tmsx.app.android.sdk;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MapUtil {

    /**
     * 将 response 中属性转为 json String
     * 只有 debug 模式下生效
     */
    public static String toJSONString(Object response) {
        InitParams params = TransportTaskManager.getTransportTaskManager().params;
        if (params == null || !params.isDebug() || response == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        toJSONString(response, sb);

        return sb.toString();
    }

    private static void toJSONString(Object response, StringBuilder sb) {
        if (response == null) {
            return;
        }

        // getDeclaredMethods returns only the methods declared on the object's own class, in no
        // fixed order. Inherited getters are therefore not written, and key order can vary between
        // runs.
        Method[] methods = response.getClass().getDeclaredMethods();
        if (methods != null) {
            sb.append("{");

            for (Method method : methods) {
                String name = method.getName();
                if (name.contains("get") && method.getParameterTypes().length == 0) {

                    try {
                        Object value = method.invoke(response);
                        if (value != null) {

                            // The key drops the first three characters and lowercases the next
                            // one, so getUserName gives "userName". A name that contains "xx" also
                            // loses its first two remaining characters.
                            name = method.getName().substring(3);
                            if (name.contains("xx")) {
                                name = name.substring(2);
                            }

                            // Names that are three characters long after trimming, or two
                            // characters long and starting with B, are skipped. For example,
                            // getAge yields "Age" and is left out.
                            if ((name.startsWith("B") && name.length() == 2) || name.length() == 3) {
                                continue;
                            }

                            String key = name.substring(0, 1).toLowerCase() + name.substring(1);

                            sb.append("\"");
                            sb.append(key);
                            sb.append("\":");

                            if (value instanceof List) {
                                List list = (List) value;
                                int size = list.size();
                                if (size != 0) {
                                    // Only the first element is checked. A list whose first item
                                    // is a string or a number goes to fastjson as a whole.
                                    // Otherwise each element is written by recursion, with commas
                                    // between elements.
                                    if (isBaseType(list.get(0))) {
                                        sb.append(JSON.toJSONString(list));
                                    } else {
                                        sb.append("[");

                                        int count = 0;
                                        for (Object o : list) {
                                            toJSONString(o, sb);

                                            if (count < size - 1) {
                                                sb.append(",");
                                            }

                                            count += 1;
                                        }

                                        sb.append("]");
                                    }
                                }
                            } else if (isBaseType(value)) {
                                // Strings are wrapped in quotes without escaping, and numbers are
                                // appended bare.
                                if (value instanceof String) {
                                    sb.append("\"");
                                    sb.append(value);
                                    sb.append("\"");
                                } else {
                                    sb.append(value);
                                }
                            } else {
                                toJSONString(value, sb);
                            }

                            // Every written pair ends with a comma. The comma after the last pair
                            // is removed below, before the closing brace.
                            sb.append(",");
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            // When no getter wrote anything, the last character is the opening brace, so the
            // output is {}.
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("}");
        }
    }

    private static boolean isBaseType(Object object) {
        return object instanceof String
                || object instanceof Number
                ;
    }

}
