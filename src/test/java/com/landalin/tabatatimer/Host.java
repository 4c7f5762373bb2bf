package com.landalin.tabatatimer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;

import standin.MediaStoreProvider;
import standin.MusicServer;

/**
 * The part a phone plays for the app, for the start and the tests: media info for every media
 * player source, the user's grant of storage access, and the media library and music server
 * stand-ins over the folders in src/test/resources/host.
 */
public class Host {

    public static void setUpMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void setUpMediaLibrary() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider(folder("music")));
    }

    public static MusicServer startMusicServer() throws IOException {
        return new MusicServer(folder("cloud"));
    }

    public static File folder(String name) {
        return new File(Host.class.getResource("/host/" + name).getFile());
    }
}
