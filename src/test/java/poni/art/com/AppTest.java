/*
 * Checks, under Robolectric at SDK 34, that the loaded app matches its generated BuildConfig and R
 * classes. One test compares the package identity and the debuggable flag. Another walks each
 * nested R class by reflection and resolves every id back to its name and a usable value. A third
 * feeds one built attribute set through three styleables, and the last expects an unassigned id to
 * be refused.
 */
package poni.art.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.xmlpull.v1.XmlPullParser;

/** The app as Robolectric loads it from target/poni.art.com.apk and src/main/AndroidManifest.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppTest {
  /**
   * JUnit builds a new instance for each test, so every test gets the application and Resources
   * that Robolectric set up for that run.
   */
  private final Context app = RuntimeEnvironment.getApplication();
  private final Resources resources = app.getResources();

  @Test
  public void loadsWithItsBuildIdentity() throws Exception {
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    assertEquals(BuildConfig.APPLICATION_ID, app.getPackageName());
    assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
    assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    // A zero result after masking means the loaded package is not marked debuggable.
    assertEquals(0, info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
  }

  @Test
  public void everyIdInRResolvesToItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      // R.styleable holds int arrays and index constants rather than resource ids, so getInt and
      // getResourceName cannot apply to it; the last test covers it instead.
      if (type == R.styleable.class) {
        continue;
      }
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        // Style names keep their dots while the Java field uses underscores, so a field named A_B
        // is compared as the resource A.B.
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        // getResourceName returns the form package:type/entry, so this single check ties the
        // field's id, type and name together.
        assertEquals(BuildConfig.APPLICATION_ID + ":" + type.getSimpleName() + "/" + name,
            resources.getResourceName(id));
        switch (type.getSimpleName()) {
          case "string":
            assertFalse(name, resources.getString(id).isEmpty());
            break;
          case "color":
            // The returned value is unused; the call itself throws NotFoundException if the color
            // does not resolve.
            resources.getColor(id, null);
            break;
          case "drawable":
          case "mipmap":
            assertNotNull(name, resources.getDrawable(id, null));
            break;
          case "integer":
            resources.getInteger(id);
            break;
          case "style":
            // A fresh theme per style keeps one style's attributes from leaking into the next
            // check.
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(id, true);
            TypedArray window = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            // The default is false, so a style that leaves windowIsTranslucent unset fails this
            // check.
            assertTrue(name, window.getBoolean(0, false));
            window.recycle();
            break;
          case "xml":
            XmlResourceParser config = resources.getXml(id);
            // This skips the document start and any other events until the first element, which
            // must be the widget root.
            while (config.next() != XmlPullParser.START_TAG) {}
            assertEquals("widget", config.getName());
            config.close();
            break;
          default: // attr and id: the name is all they hold; the styleables read the attrs
        }
      }
    }
  }

  @Test
  public void styleablesReadTheirAttrsAtRsIndices() {
    AttributeSet attributes = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.adSize, "BANNER")
        .addAttribute(R.attr.adSizes, "BANNER,LARGE_BANNER")
        .addAttribute(R.attr.adUnitId, "unit-1")
        .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
        .addAttribute(R.attr.imageAspectRatio, "1.5")
        .addAttribute(R.attr.circleCrop, "true")
        .addAttribute(R.attr.buttonSize, "icon_only")
        .addAttribute(R.attr.colorScheme, "light")
        .addAttribute(R.attr.scopeUris, "profile")
        .build();
    // The returned array follows the order of the styleable's attr array, so the generated index
    // constants select each value.
    TypedArray ads = app.obtainStyledAttributes(attributes, R.styleable.AdsAttrs);
    assertEquals("BANNER", ads.getString(R.styleable.AdsAttrs_adSize));
    assertEquals("BANNER,LARGE_BANNER", ads.getString(R.styleable.AdsAttrs_adSizes));
    assertEquals("unit-1", ads.getString(R.styleable.AdsAttrs_adUnitId));
    TypedArray image = app.obtainStyledAttributes(attributes, R.styleable.LoadingImageView);
    // The attr's enum table turns the name adjust_height into the integer stored here, 2.
    assertEquals(2, image.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
    assertEquals(1.5f, image.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
    assertTrue(image.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
    TypedArray button = app.obtainStyledAttributes(attributes, R.styleable.SignInButton);
    assertEquals(2, button.getInt(R.styleable.SignInButton_buttonSize, -1));
    assertEquals(1, button.getInt(R.styleable.SignInButton_colorScheme, -1));
    assertEquals("profile", button.getString(R.styleable.SignInButton_scopeUris));
  }

  @Test
  public void anIdThatRDoesNotHoldIsRefused() {
    // The lambda delays the lookup so that assertThrows can catch it; the test assumes the id one
    // past this string's id is not assigned.
    assertThrows(Resources.NotFoundException.class,
        () -> resources.getString(R.string.store_picture_title + 1));
  }
}
