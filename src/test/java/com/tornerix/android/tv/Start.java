package com.tornerix.android.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import authserver.AuthServer;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part under Robolectric. It starts the stand-in auth server on 127.0.0.1 and points
 * the app at it (NativeAuth.defaultBaseUrl reads tornerix.auth.baseUrl), opens the manifest's launcher activity (home)
 * in the real App, prints the texts of its visible views once its start-up has ended, and of the login screen where
 * home opened it as a gate, and saves a screenshot of the screen in front to target/start.png.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AuthServer server = AuthServer.start();
        System.setProperty("tornerix.auth.baseUrl", server.url());
        System.out.println("auth server: " + server.url());
        Activity front = Member.launch();
        System.out.println("== " + front.getClass().getSimpleName());
        print(front.getWindow().getDecorView());
        Intent gate = shadowOf(front).getNextStartedActivity();
        if (gate != null && LoginActivity.class.getName().equals(gate.getComponent().getClassName())) {
            front = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
            System.out.println("== LoginActivity");
            print(front.getWindow().getDecorView());
        }
        View root = front.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
