package br.com.ralbenia.cliente;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the app launched as the launcher does, against the stand-in server, printing
 * what the screen shows and saving target/screen.png. Not a test: `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    /** Before the application starts: Globals builds SyncService, which reads server.url, in onCreate. */
    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Test
    public void start() throws Exception {
        // A launcher intent, as the home screen sends it, unlike the empty intents in
        // MainActivityTest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        View tela = activity.getWindow().getDecorView();
        // The condition is never true, so this always waits the full 10 s; the false it returns is
        // ignored.
        AppRun.espera(() -> false); // lets the dashboard arrive and the screen settle
        System.out.println("=== A tela mostra ===");
        for (String texto : AppRun.textos(tela)) {
            System.out.println(texto);
        }
        try {
            // A view that was never laid out has zero size, and createBitmap then throws; the
            // catch below takes that.
            Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
            tela.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which is the project root under mvn.
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("=== target/screen.png ===");
        } catch (Throwable e) {
            System.out.println("Sem imagem da tela aqui: " + e);
        }
    }
}
