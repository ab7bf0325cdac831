package g.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares a file through the system's share chooser.
 */
public class c_2
{
    public static void a(Context context, String file, String mimeType, String caption)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        // The path is wrapped as given.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
        share.putExtra(Intent.EXTRA_TEXT, caption);
        context.startActivity(Intent.createChooser(share, caption));
    }
}
