package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import com.tornerix.android.tv.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MangaActivityTest {
    @Test
    public void opensFromItsManifestEntry() {
        Intent intent = new Intent(App.instance, MangaActivity.class);
        assertNotNull(intent.resolveActivityInfo(App.instance.getPackageManager(), 0));
        MangaActivity manga = Robolectric.buildActivity(MangaActivity.class, intent).setup().get();
        assertFalse(manga.isFinishing());
    }
}
