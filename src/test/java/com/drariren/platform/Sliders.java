package com.drariren.platform;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;

import com.drariren.pdd.App;
import com.drariren.pdd.R;
import com.drariren.platform.sliders.Slider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A caller's sliders and test data, made at test time. */
final class Sliders {

    /** The intent that Slider.browseSlider writes. */
    static Intent intent(Class<? extends Slider> type, String title, boolean drawer, boolean tabs, Bundle arguments, Class<?>... slides) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("slide", new CopyOnWriteArrayList<Class<?>>(Arrays.asList(slides)));
        intent.putExtra("index", 0);
        intent.putExtra("theme", R.style.Theme_MyTheme);
        intent.putExtra("hasDrawer", drawer);
        intent.putExtra("hasTabs", tabs);
        intent.putExtra("title", title);
        intent.putExtra("arguments", arguments);
        return intent;
    }

    static <T extends Slider> ActivityController<T> start(Class<T> type, String title, boolean drawer, boolean tabs, Bundle arguments, Class<?>... slides) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent(type, title, drawer, tabs, arguments, slides)).setup();
        App.idle();
        return controller;
    }

    /** Moves the clock in frames, so animations and scrollers run. */
    static void frames(int count, Runnable each) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            each.run();
        }
    }

    /** Runs posted work until a condition holds (background loads, timers), at most 5 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
            App.idle();
        }
    }

    /** A PNG of a size, written to a temp dir. */
    static File png(String name, int width, int height) throws Exception {
        File file = new File(Files.createTempDirectory("img").toFile(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Adds files to the app's assets (its resource apk holds src/main/assets only): they go into a
     * package of assets that the app's AssetManager adds to its own, as it adds any asset path.
     */
    static void assets(File... files) throws Exception {
        File apk = new File(Files.createTempDirectory("assets").toFile(), "assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry("assets/" + file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
    }
}
