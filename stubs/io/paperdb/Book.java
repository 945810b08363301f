// Stand-in for Paper's Book (io.paperdb.Book): one Java-serialized file "<key>.pt" per key in its folder.
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Book {

    private final File folder;

    Book(File folder) {
        this.folder = folder;
    }

    public <T> void write(String key, T value) {
        folder.mkdirs();
        // Values pass through Java serialization, so each must be Serializable and errors come as
        // plain RuntimeException; Paper itself uses Kryo, needs no Serializable and throws
        // PaperDbException.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new RuntimeException("Paper can't write " + key, e);
        }
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T defaultValue) {
        File file = file(key);
        if (!file.exists()) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Paper can't read " + key, e);
        }
    }

    public List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".pt")) {
                    keys.add(name.substring(0, name.length() - 3));
                }
            }
        }
        Collections.sort(keys);
        return keys;
    }

    public void delete(String key) {
        file(key).delete();
    }

    private File file(String key) {
        return new File(folder, key + ".pt");
    }
}
