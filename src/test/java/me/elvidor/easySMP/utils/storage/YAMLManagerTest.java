/*
 * Writes the same values to every StorageType with one YAMLManager and reads them back with a
 * second one, which shows they were kept in files. Each type uses the same base path with its own
 * lower-case extension, so the files sit side by side.
 */
package me.elvidor.easySMP.utils.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YAMLManagerTest {
    @TempDir
    File folder;

    @Test
    void valuesAreKeptInYamlPropertiesAndTxtFiles() throws Exception {
        // The base name has no extension; as the exists check below shows, each type's file adds
        // its own.
        String name = new File(folder, "store").getAbsolutePath();
        YAMLManager writer = new YAMLManager();
        for (StorageType type : StorageType.values()) {
            writer.createStorage(type, name);
            writer.setString(type, "name", "Steve");
            writer.setInt(type, "lives", 2);
            // The second setInt overwrites the first, so 3 is expected.
            writer.setInt(type, "lives", 3);
            writer.setBoolean(type, "revived", true);
        }

        YAMLManager reader = new YAMLManager();
        for (StorageType type : StorageType.values()) {
            reader.createStorage(type, name);
            assertTrue(new File(name + "." + type.name().toLowerCase()).exists());
            assertEquals("Steve", reader.getString(type, "name"));
            assertEquals(3, reader.getInt(type, "lives"));
            assertTrue(reader.getBoolean(type, "revived"));
            // Missing keys give null, 0 and false.
            assertNull(reader.getString(type, "missing"));
            assertEquals(0, reader.getInt(type, "missing"));
            assertFalse(reader.getBoolean(type, "missing"));
        }
    }
}
