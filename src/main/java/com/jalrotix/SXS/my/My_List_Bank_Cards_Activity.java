/*
 * Lists the bank cards passed in by the caller and returns the chosen one as an activity result.
 * onCreate reads the card list from the launching intent, and initView hands it to the adapter and
 * wires the back arrow and row taps. Each exit, whether return button, hardware back or row tap,
 * finishes with result code 4369 and a "bank_cards" flag. Only a row tap sets the flag to true and
 * adds the card's icon, name, quota and id, plus a BaoFooPay "ID" when a bank with the same name
 * is found.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.My_List_Bank_Cards_Adapter;
import com.jalrotix.jalrotix_android_libs.Base.Base_List_Bank_Cards;
import com.jalrotix.jalrotix_android_libs_Utils.BaoFooPay;

import java.util.Map;

/*我的钱包绑卡 银行卡选择*/
public class My_List_Bank_Cards_Activity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView my_list_bank_cart;
    private My_List_Bank_Cards_Adapter bank_Cards_Adapter;
    private Base_List_Bank_Cards list_Bank_Cards;
    private TextView my_tab_textview;
    private ImageView my_return_button;
    private Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_list_bank_cards_activity);
        // Read before initView, which needs it for the adapter; the caller must put a
        // Base_List_Bank_Cards under "list_Bank_Cards".
        list_Bank_Cards= (Base_List_Bank_Cards) getIntent().getExtras().getSerializable("list_Bank_Cards");
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {

        my_list_bank_cart = (ListView)findViewById(R.id.my_list_bank_cart);
        my_tab_textview = (TextView)findViewById(R.id.my_tab_textview);
        my_return_button =(ImageView)findViewById(R.id.my_return_button);

    }



    @Override
    protected void initView()
    {
        bank_Cards_Adapter =new My_List_Bank_Cards_Adapter(this,list_Bank_Cards);
        my_list_bank_cart.setAdapter(bank_Cards_Adapter);
        my_tab_textview.setText("选择银行");
        my_return_button.setVisibility(View.VISIBLE);
        my_return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                // False tells the caller no card was picked; it is the same result the back key
                // produces.
                intent.putExtra("bank_cards",false);
                setResult(4369,intent);
                finish();
            }
        });

        my_list_bank_cart.setOnItemClickListener(this);

    }

    //按银行名称查找对应的宝付银行编号，一并返回
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent1 = new Intent();
        intent1.putExtra("bank_cards",true);
        // The row position indexes getMaps() directly, so the adapter has to list cards in that
        // same order.
        intent1.putExtra("icon",(String)((Map)list_Bank_Cards.getMaps().get(position)).get("icon"));
        intent1.putExtra("name",(String)((Map)list_Bank_Cards.getMaps().get(position)).get("name"));
        intent1.putExtra("edu",(String)((Map)list_Bank_Cards.getMaps().get(position)).get("edu"));
        intent1.putExtra("haoid",(String)((Map)list_Bank_Cards.getMaps().get(position)).get("id"));
        // Matches by exact bank name. If no entry matches, no "ID" extra is added; if several
        // match, the last match's id wins.
        for (int i =0;i<BaoFooPay.getInstance().maps().size();i++)
        {
            if (((String)((Map)BaoFooPay.getInstance().maps().get(i)).get("name")).equals(((Map)list_Bank_Cards.getMaps().get(position)).get("name")))
            {
                intent1.putExtra("ID",(String)((Map)BaoFooPay.getInstance().maps().get(i)).get("id"));
            }
        }
        setResult(4369,intent1);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is taken over and answered with a false result; repeated key
        // events go on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
            intent =new Intent();
            intent.putExtra("bank_cards",false);
            setResult(4369,intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
