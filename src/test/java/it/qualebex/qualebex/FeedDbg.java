package it.qualebex.qualebex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;

/** TEMPORARY debug helper (feed developer), to be deleted. */
public class FeedDbg {
    public static void dump(String name, Activity a) {
        View decor = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        collect(decor, sb, 0);
        System.out.println("DUMP " + name + " " + a.getClass().getSimpleName() + "\n" + sb);
        try {
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (FileOutputStream o = new FileOutputStream("/tmp/feedwork/" + name + ".png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void collect(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { if (v.getId() > 0) id = a(v); } catch (Exception e) { }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append("  ".repeat(depth)).append(id).append(" '").append(((TextView) v).getText()).append("'\n");
        else if (!id.isEmpty()) sb.append("  ".repeat(depth)).append(id).append(" ").append(v.getClass().getSimpleName()).append("\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb, depth + 1);
    }

    static String a(View v) {
        return v.getResources().getResourceEntryName(v.getId());
    }
}
