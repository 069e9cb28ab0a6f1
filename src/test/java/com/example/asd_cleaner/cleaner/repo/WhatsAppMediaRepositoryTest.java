package com.example.asd_cleaner.cleaner.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppMediaRepositoryTest {
    private final WhatsAppMediaRepository repository = new WhatsAppMediaRepository(RuntimeEnvironment.getApplication());
    private final File images = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");

    private static List<String> names(List<File> files) {
        return files.stream().map(File::getName).sorted().collect(Collectors.toList());
    }

    @Test
    public void receivedListLeavesOutSentPrivateAndNomediaEntriesAndSentListsItsOwnFolder() throws Exception {
        new File(images, "Private").mkdirs();
        new File(images, "Sent").mkdirs();
        for (String name : new String[]{".nomedia", "IMG-1.jpg", "IMG-2.jpg", "Sent/.nomedia", "Sent/IMG-3.jpg"}) {
            assertTrue(new File(images, name).createNewFile());
        }
        Map<String, List<File>> folders = repository.getMediaByFolder("WhatsApp Images", true);
        assertEquals(List.of("IMG-1.jpg", "IMG-2.jpg"), names(folders.get("Main")));
        assertEquals(List.of("IMG-3.jpg"), names(folders.get("Sent")));
    }

    @Test
    public void missingFolderGivesNoLists() {
        assertTrue(repository.getMediaByFolder("WhatsApp Images", true).isEmpty());
    }
}
