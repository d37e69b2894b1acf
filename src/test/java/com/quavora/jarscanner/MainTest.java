/*
 * Builds a small jar from this test's own compiled nested types, runs Main.main with flags and
 * checks the single JSON line it prints. A response carries success, payload and error; on success
 * the payload is itself JSON text and is parsed a second time. The tests expect mode 0 to list
 * implementers of -i, mode 1 to map classes to fields and mode 2 to give manifest attributes, with
 * -p naming the jar.
 */
package com.quavora.jarscanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    /**
     * These fixture types are written into the jar: Square implements Shape and has two fields,
     * while Other implements nothing.
     */
    interface Shape {}

    static class Square implements Shape {
        int side;
        String label;
    }

    static class Other {}

    @TempDir
    static Path dir;
    static String jar;

    /** Writes a jar holding Shape, Square and Other, with a manifest of two attributes. */
    @BeforeAll
    static void makeJar() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Scanner-Test", "yes");
        jar = dir.resolve("sample.jar").toString();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            for (Class<?> cls : new Class<?>[] {Shape.class, Square.class, Other.class}) {
                // Nested classes have binary names with $, so Square becomes
                // com/quavora/jarscanner/MainTest$Square.class, the same path the classpath
                // resource uses.
                String entry = cls.getName().replace('.', '/') + ".class";
                out.putNextEntry(new JarEntry(entry));
                try (InputStream in = MainTest.class.getClassLoader().getResourceAsStream(entry)) {
                    in.transferTo(out);
                }
            }
        }
    }

    /** Runs Main.main and reads the one JSON line it prints. */
    static JsonNode run(String... args) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Main.main(args);
        } finally {
            // Restored in finally so that a throwing main does not leave later tests printing into
            // the buffer.
            System.setOut(console);
        }
        return Main.mapper.readTree(printed.toString());
    }

    static JsonNode payload(String... args) throws Exception {
        JsonNode response = run(args);
        assertTrue(response.get("success").asBoolean(), response.toString());
        return Main.mapper.readTree(response.get("payload").asText());
    }

    @Test
    void classNamesAreThoseImplementingTheInterface() throws Exception {
        JsonNode names = payload("-m", "0", "-p", jar, "-i", Shape.class.getName());
        // Only Square is expected: Shape is the interface itself and Other does not implement it.
        assertEquals("[\"" + Square.class.getName() + "\"]", names.toString());
    }

    @Test
    void fieldsDictionaryMapsEachClassToItsFields() throws Exception {
        JsonNode classes = payload("-m", "1", "-p", jar);
        // Three entries, one per class in the jar, the interface included.
        assertEquals(3, classes.size());
        assertEquals("{\"side\":\"int\",\"label\":\"java.lang.String\"}",
                classes.get(Square.class.getName()).toString());
    }

    @Test
    void manifestAttributesAreTheMainOnes() throws Exception {
        JsonNode attributes = payload("-m", "2", "-p", jar);
        assertEquals("yes", attributes.get("Scanner-Test").asText());
        assertEquals("1.0", attributes.get("Manifest-Version").asText());
    }

    @Test
    void mistakesPrintTheFailureLine() throws Exception {
        // The cases in order are no mode, unknown mode 3, a missing jar file, an unknown
        // interface, -m with no value, and a bare dash flag. Each must yield a failure line with a
        // null payload.
        String[][] mistakes = {
            {"-p", jar},
            {"-m", "3", "-p", jar},
            {"-m", "2", "-p", dir.resolve("missing.jar").toString()},
            {"-m", "0", "-p", jar, "-i", "no.such.Interface"},
            {"-p", jar, "-m"},
            {"-", "2", "-p", jar},
        };
        for (String[] args : mistakes) {
            JsonNode response = run(args);
            assertFalse(response.get("success").asBoolean(), String.join(" ", args));
            assertTrue(response.get("payload").isNull());
            assertTrue(response.get("error").asText().contains("Exception"));
        }
    }

    @Test
    void flagsAreKeyedByTheirSecondCharacterAndTheLastOneWins() {
        // -path is keyed as p and then overwritten by -p b.jar, so only b.jar survives.
        assertEquals(Map.of("p", "b.jar", "m", "1"),
                Main.parseArguments(new String[] {"-path", "a.jar", "-p", "b.jar", "-m", "1"}));
    }
}
