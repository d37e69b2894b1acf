/*
 * Reflects over a jar given by path: it lists the classes assignable to a named type, maps each
 * class to its declared field names and type names, and reads the manifest's main attributes. The
 * two class-based queries each open a fresh URLClassLoader on the jar and take class names from
 * JarUtils with the .class suffix cut off. They load each class without initializing it and close
 * the loader before returning the result.
 */
package com.quavora.jarscanner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

class JARReflector {
    /**
     * Names of the jar's classes that can be assigned to the named interface, the interface itself
     * left out, in the jar's order.
     */
    public List<String> getClassNames(String jarFile, String interfaceName) throws Exception {
        ArrayList<String> names = new ArrayList<String>();
        try (URLClassLoader loader = getClassLoader(jarFile)) {
            // Passing false loads the class without running static initializers. An unknown
            // interface or class name throws ClassNotFoundException out of the method, after the
            // loader is closed.
            Class<?> type = Class.forName(interfaceName, false, loader);
            for (String name : getClassNamesInJAR(jarFile)) {
                Class<?> cls = Class.forName(name, false, loader);
                // The type itself is excluded; with Shape, for example, Square is kept, while
                // Shape and an unrelated Other are not.
                if (cls != type && type.isAssignableFrom(cls)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /**
     * Each class name in the jar mapped to its declared fields, field name to field type name.
     */
    public Map<String, Map<String, String>> getFields(String jarFile) throws Exception {
        LinkedHashMap<String, Map<String, String>> classes = new LinkedHashMap<String, Map<String, String>>();
        try (URLClassLoader loader = getClassLoader(jarFile)) {
            for (String name : getClassNamesInJAR(jarFile)) {
                LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
                for (Field field : Class.forName(name, false, loader).getDeclaredFields()) {
                    // Type names come from Class.getName, so a primitive reads as int. Entries
                    // follow the order getDeclaredFields returns them in.
                    fields.put(field.getName(), field.getType().getName());
                }
                classes.put(name, fields);
            }
        }
        return classes;
    }

    /**
     * The main attributes of the jar's manifest, name to value.
     */
    public Map<String, String> getManifestAttributes(String jarFile) throws Exception {
        LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
        try (JarFile jar = new JarFile(jarFile)) {
            for (Map.Entry<Object, Object> entry : jar.getManifest().getMainAttributes().entrySet()) {
                attributes.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        return attributes;
    }

    private URLClassLoader getClassLoader(String jarFile) throws Exception {
        return new URLClassLoader(new URL[] {new File(jarFile).toURI().toURL()});
    }

    private List<String> getClassNamesInJAR(String jarFile) throws Exception {
        ArrayList<String> names = new ArrayList<String>();
        for (String name : JarUtils.getClassNamesInJAR(jarFile)) {
            // Each name is taken to end in .class, and that many characters are dropped from the
            // end without a check.
            names.add(name.substring(0, name.length() - ".class".length()));
        }
        return names;
    }
}
