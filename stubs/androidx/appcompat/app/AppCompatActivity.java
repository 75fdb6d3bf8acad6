package androidx.appcompat.app;

/**
 * Stands in for androidx.appcompat's AppCompatActivity, whose classes load only with generated R
 * classes that Debian's aapt cannot build; here it is a plain framework activity.
 */
public class AppCompatActivity extends android.app.Activity {
}
