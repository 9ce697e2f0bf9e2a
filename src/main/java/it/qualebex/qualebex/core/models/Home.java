/*
 * Parses a home page response. Each entry of the required "objects" array becomes a Block, and
 * only blocks that BlockFragment.isSupported accepts are kept, in server order. "pages" and
 * "elements" are read only when present and otherwise stay 0.
 */
package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Home
{

    public int pages = 0;
    public List<Block> blocks;
    public int elements;

    public Home(JSONObject data) throws JSONException
    {
        JSONArray blocks_array = data.getJSONArray("objects");

        this.blocks = new ArrayList<>();

        for(int i = 0; i < blocks_array.length(); i++)
        {
            Block block = new Block(blocks_array.getJSONObject(i));

            if(BlockFragment.isSupported(block)) //aggiungo il blocco solo se supportato
                this.blocks.add(block);
        }

        // getInt throws JSONException if a value is present but is not a number.
        if(data.has("pages"))
            this.pages = data.getInt("pages");

        if(data.has("elements"))
            this.elements = data.getInt("elements");
        }

    public int getPages() { return pages; }

    public int getElements()
    {

        return elements;
    }
}
