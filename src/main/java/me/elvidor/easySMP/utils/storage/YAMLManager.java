/*
 * Keeps key-value pairs in one file per storage format; createStorage registers each file in
 * storageFiles. Typed setters turn their value into text and pass it to setString, which picks the
 * writer for the format; getters read text through getString and parse it back. YAML and
 * properties writes reread the whole file, change one key and write it all back, while text writes
 * only append. Every read reopens the file, so nothing is cached between calls.
 */
package me.elvidor.easySMP.utils.storage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.yaml.snakeyaml.Yaml;

public class YAMLManager {

    /**
     * Holds at most one file per format; createStorage must run for a type before any read or
     * write of that type, since every other method takes its file from here.
     */
    private final Map<StorageType, File> storageFiles = new HashMap<>();

    public void createStorage(StorageType type, String name) throws IOException {
        // The extension is the lowercased enum name, so name "data" with YAML gives "data.yaml",
        // resolved against the working directory.
        File file = new File(name + "." + type.name().toLowerCase());
        if (!file.exists()) {
            file.createNewFile();
        }
        // Calling again for the same type replaces the file registered before.
        storageFiles.put(type, file);
    }

    public void setString(StorageType type, String key, String value) throws IOException {
        switch (type) {
            case YAML -> setYamlValue(key, value);
            case PROPERTIES -> setPropertiesValue(key, value);
            case TXT -> setTextValue(key, value);
        }
    }

    public void setInt(StorageType type, String key, int value) throws IOException {
        setString(type, key, String.valueOf(value));
    }

    public void setBoolean(StorageType type, String key, boolean value) throws IOException {
        setString(type, key, String.valueOf(value));
    }

    private void setYamlValue(String key, Object value) throws IOException {
        Yaml yaml = new Yaml();
        File file = storageFiles.get(StorageType.YAML);
        Map<String, Object> data;
        try (FileReader reader = new FileReader(file)) {
            // An empty file loads as null, hence the fresh map below.
            data = yaml.load(reader);
        }
        if (data == null) {
            data = new HashMap<>();
        }
        // Only setString calls this, so the stored value is always a String.
        data.put(key, value);
        try (FileWriter writer = new FileWriter(file)) {
            yaml.dump(data, writer);
        }
    }

    private void setPropertiesValue(String key, String value) throws IOException {
        Properties properties = new Properties();
        File file = storageFiles.get(StorageType.PROPERTIES);
        try (FileReader reader = new FileReader(file)) {
            properties.load(reader);
        }
        properties.setProperty(key, value);
        try (FileWriter writer = new FileWriter(file)) {
            // Rewrites the whole file with every key; Properties still writes its timestamp
            // comment line even with a null comment.
            properties.store(writer, null);
        }
    }

    // Appends a key=value line; reads return the last matching line.
    private void setTextValue(String key, String value) throws IOException {
        File file = storageFiles.get(StorageType.TXT);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(key + "=" + value + System.lineSeparator());
        }
    }

    public String getString(StorageType type, String key) throws IOException {
        return switch (type) {
            case YAML -> getYamlValue(key);
            case PROPERTIES -> getPropertiesValue(key);
            case TXT -> getTextValue(key);
        };
    }

    public int getInt(StorageType type, String key) throws IOException {
        String value = getString(type, key);
        // A missing key gives 0, and text that is not an integer makes parseInt throw
        // NumberFormatException.
        return value != null ? Integer.parseInt(value) : 0;
    }

    public boolean getBoolean(StorageType type, String key) throws IOException {
        String value = getString(type, key);
        // Only "true" in any letter case gives true; a missing key or any other text gives false.
        return value != null && Boolean.parseBoolean(value);
    }

    private String getYamlValue(String key) throws IOException {
        Yaml yaml = new Yaml();
        File file = storageFiles.get(StorageType.YAML);
        Map<String, Object> data;
        try (FileReader reader = new FileReader(file)) {
            data = yaml.load(reader);
        }
        if (data == null) {
            return null;
        }
        Object value = data.get(key);
        // Non-string YAML values such as numbers come back as text, so getInt also works on
        // numbers written by hand into the file.
        return value != null ? String.valueOf(value) : null;
    }

    private String getPropertiesValue(String key) throws IOException {
        Properties properties = new Properties();
        File file = storageFiles.get(StorageType.PROPERTIES);
        try (FileReader reader = new FileReader(file)) {
            properties.load(reader);
        }
        return properties.getProperty(key);
    }

    /**
     * Because writes only append, the last line of a key holds its newest value.
     */
    private String getTextValue(String key) throws IOException {
        File file = storageFiles.get(StorageType.TXT);
        String value = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Matching on the key plus "=" keeps key "a" from matching a line "ab=1"; the loop
                // never breaks, so each later match overwrites the value found before.
                if (line.startsWith(key + "=")) {
                    value = line.substring((key + "=").length());
                }
            }
        }
        return value;
    }

    /**
     * Gives null for a type that createStorage has not registered.
     */
    public File getStorageFile(StorageType type) {
        return storageFiles.get(type);
    }

}
