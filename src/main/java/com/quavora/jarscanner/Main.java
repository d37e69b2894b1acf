/*
 * Command-line entry point. It parses flag/value pairs, picks an operation by numeric code and
 * runs it on a JAR through a reflector. Each result, or any failure from parsing or from the
 * operation, is printed as a JSON response on standard output.
 */
package com.quavora.jarscanner;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class Main {

    /**
     * Shared with JScannerResponse, which uses it to serialise payloads.
     */
    public static ObjectMapper mapper = new ObjectMapper();

    static Map<String, String> parseArguments(String[] args) {
        HashMap<String, String> map = new HashMap<String, String>();

        for (int i = 0; i < args.length; i++) {
            String key = args[i];
            if (key.startsWith("-")) {
                // Only the flag's second character is kept, so "-path" and "-p" both become key p.
                // The following argument is taken as the value, and a repeated flag overwrites the
                // earlier one.
                key = "" + key.charAt(1);
                map.put(key, args[++i]);
            }
        }

        return map;
    }

    public static void main(String[] args) throws Exception {
        try {
            Map<String, String> arguments = parseArguments(args);
            String jarFile = arguments.get("p");
            String interfaceName = arguments.get("i");
            Object result = null;
            // The code is the enum ordinal: 0 gets class names, 1 fields, 2 manifest attributes. A
            // missing -m fails in parseInt and an out-of-range code fails in forValue, and both
            // end in the catch below.
            MethodName method = MethodName.forValue(Integer.parseInt(arguments.get("m")));

            JARReflector reflector = new JARReflector();

            switch (method) {
                case GetClassNames:
                    result = reflector.getClassNames(jarFile, interfaceName);
                    break;
                case GetFieldsDictionary:
                    result = reflector.getFields(jarFile);
                    break;
                case GetManifestAttributes:
                    result = reflector.getManifestAttributes(jarFile);
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown method " + method.name());
            }

            JScannerResponse response = new JScannerResponse(true, result);
            System.out.println(mapper.writeValueAsString(response));
        } catch (Throwable e) {
            JScannerResponse response = new JScannerResponse(false, e);
            System.out.println(mapper.writeValueAsString(response));
        }
    }
}
