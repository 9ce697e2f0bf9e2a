/*
 * Chooses which of two server client id string resources to return by testing a fixed list of
 * package-name strings for one particular value.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;

import it.qualebex.qualebex.R;

import java.util.ArrayList;
import java.util.List;

public class GCloudApp {
    public static String getServerClientId(Context context) {

        List<String> group = new ArrayList<String>();
        group.add("it.qualebex.baritoday");
        group.add("it.qualebex.bolognatoday");
        group.add("it.qualebex.bresciatoday");
        group.add("it.qualebex.cataniatoday");
        group.add("it.qualebex.firenzetoday");
        group.add("it.qualebex.foggiatoday");
        group.add("it.qualebex.forlitoday");
        group.add("it.qualebex.genovatoday");
        group.add("it.qualebex.ilpiacenza");
        group.add("it.qualebex.lecceprima");
        group.add("it.qualebex.milanotoday");
        group.add("it.qualebex.napolitoday");
        group.add("it.qualebex.palermotoday");
        group.add("it.qualebex.perugiatoday");
        group.add("it.qualebex.romatoday");
        group.add("it.qualebex.romatodaydev");
        group.add("it.qualebex.torinotoday");
        group.add("it.qualebex.trevisotoday");
        group.add("it.qualebex.veneziatoday");
        // The first id is returned only if an entry equals the anconatoday literal; when no entry
        // matches, the loop ends and the second id is returned. The context is used only to
        // resolve the string resources.
        for (String str : group) {
            if (str.equals("it.qualebex.anconatoday")) {
                return context.getString(R.string.server_client_id_1);
            }
        }
        return context.getString(R.string.server_client_id_2);
    }
}
