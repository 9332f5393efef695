/*
 * Shows a full-screen list of fixed server entries and reports the user's pick, together with the
 * checkbox state, through a Listener, then closes. The constructor does all the setup: it loads
 * the layout, fills an EntranceData list, mirrors that list into maps for a SimpleAdapter, and
 * wires the item click. A listener must be set with setListener before any row is tapped, because
 * the click handler calls it directly.
 */
package org.cocos2dx.lua;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cd.eate.ktv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EntranceListDialog extends Dialog {

    private ArrayList<EntranceData> _entranceList;
    private CheckBox cbIsOutSideHotServer;
    /**
     * Required before any item is tapped, since the click handler calls it unconditionally.
     */
    private  Listener _listener ;

    public void setListener(Listener l)
    {
        _listener = l;
    }

    public EntranceListDialog(Context context) {
        super(context, R.style.EntranceListDialog);

        initView();
    }

    private void initView() {
        this.setContentView(R.layout.activity_entrance_list);
        cbIsOutSideHotServer = findViewById(R.id.checkBox);

        //全屏无边框
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // List order is display order: adapter row i is built from entry i, and the click handler
        // relies on this to map a position back to its game key.
        _entranceList=new ArrayList<EntranceData>();
        _entranceList.add(new EntranceData("织音研发","develop"));
        _entranceList.add(new EntranceData("织音研发2服","dev2"));
        _entranceList.add(new EntranceData("织音研发3服","dev3"));
        _entranceList.add(new EntranceData("织音qa","qa"));
        _entranceList.add(new EntranceData("织音灰度","gray"));


        ArrayList<Map<String, Object>> listItem=new ArrayList<Map<String, Object>>();
        for(int i=0;i <_entranceList.size();i++)
        {
            EntranceData data = _entranceList.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name",data.name);
            map.put("picture", R.mipmap.ic_launcher);
            listItem.add(map);
        }

        // Binds each map's name and picture keys to the matching views in item_entrance, pairing
        // the two arrays by index.
        SimpleAdapter adapter=new SimpleAdapter(this.getContext(),listItem,R.layout.item_entrance,
                new String[] {"name","picture"},
                new int[] {R.id.name,R.id.picture});
        ListView lstView = findViewById(R.id.list_item);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {
                EntranceData data = _entranceList.get(position);
                // The checkbox is read at tap time, so its current state travels with the chosen
                // key.
                boolean isOutSideHotServer = cbIsOutSideHotServer.isChecked();
                _listener.onEntrance(data.gameKey,isOutSideHotServer);
                dismiss();
            }
        });

    }

    class EntranceData
    {
        public EntranceData(String name,String gameKey){
            this.name = name;
            this.gameKey = gameKey;
        }
        public String name = "";
        public String gameKey = "";
    }

    interface Listener{
        void onEntrance(String gameKey, boolean isOutSideHotServer);
    }
}
