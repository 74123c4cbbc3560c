// Stand-in screen for the outside task SDKs that can't be had here (Duoyou, Moku, IBX): it shows
// which SDK screen would open, and with what.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class StandInActivity extends Activity {
    public static void open(Context context, String title, String... lines) {
        Intent intent = new Intent(context, StandInActivity.class)
                .putExtra("title", title)
                .putExtra("lines", lines);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title") + "\n" + String.join("\n", getIntent().getStringArrayExtra("lines")));
        setContentView(text);
    }
}
