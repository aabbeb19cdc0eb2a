/*
 * Builds LayaMainView through create, start, resume and visible, and runs queued work with
 * AppRunner.idle(). It then prints the content view tree and the URL that the main WebView last
 * loaded. Last, it draws the decor view, bars and all, into an ARGB bitmap of the same size.
 */
package laya.game.browser;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// Not a test: starts the app in its host (Robolectric), prints what the screen holds
// and saves the window as target/screen.png. Run: mvn -q test -Dtest=LaunchApp
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	private static void print(View p_pView, String p_sIndent)
	{
		System.out.println(p_sIndent + p_pView.getClass().getSimpleName()
				+ (p_pView.getVisibility() == View.VISIBLE ? " visible " : " hidden ")
				+ p_pView.getWidth() + "x" + p_pView.getHeight());
		// WebView is itself a ViewGroup, so it is excluded to keep its inner views out of the
		// dump; each deeper level adds two spaces of indent.
		if ( p_pView instanceof ViewGroup && !(p_pView instanceof android.webkit.WebView))
		{
			for (int i = 0; i < ((ViewGroup) p_pView).getChildCount(); i++)
				print(((ViewGroup) p_pView).getChildAt(i), p_sIndent + "  ");
		}
	}
	
	@Test
	public void launch() throws Exception
	{
		LayaMainView pActivity = Robolectric.buildActivity(LayaMainView.class).create().start().resume().visible().get();
		AppRunner.idle();
		View pContent = pActivity.findViewById(android.R.id.content);
		System.out.println("Screen of " + pActivity.getClass().getName() + ":");
		print(pContent, "  ");
		System.out.println("WebView loaded: " + shadowOf(pActivity.m_pLayaWebView.m_pWebView).getLastLoadedUrl());
		View pWindow = pActivity.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException if the decor view was never laid out and
		// its width or height is zero.
		Bitmap pBitmap = Bitmap.createBitmap(pWindow.getWidth(), pWindow.getHeight(), Bitmap.Config.ARGB_8888);
		pWindow.draw(new Canvas(pBitmap));
		// The path is relative to the working directory, and the target folder must already exist,
		// or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream pOut = new FileOutputStream("target/screen.png"))
		{
			pBitmap.compress(Bitmap.CompressFormat.PNG, 100, pOut);
		}
		System.out.println("Window saved: target/screen.png");
	}
}
