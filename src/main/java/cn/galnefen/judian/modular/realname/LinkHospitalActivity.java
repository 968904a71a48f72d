/*
 * Edits a list of linked hospitals that arrives as JSON under "link_hospital" and shows it through
 * HospitalAdapter. Tapping a row asks to confirm deletion, which removes the hospital from the
 * list and from RealNameTwoActivity.uniqueHosps. The add button opens hospital selection;
 * onActivityResult appends the pick unless its id is already listed, and also records it in
 * uniqueHosps. The custom back button, the home menu item and the back key each write the current
 * list back as JSON under the same key with RESULT_OK, so the caller receives the edited list.
 */
package cn.galnefen.judian.modular.realname;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.model.entity.Hosp;
import cn.galnefen.library.AlertDialogUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LinkHospitalActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    protected RecyclerView listView;

    private HospitalAdapter adapter;

    /**
     * Working copy of the linked hospitals; it is what gets serialized back to the caller on exit.
     */
    private List<Hosp> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_link_hospital);

        initBackBtn();

        initTitle();

        initView();

        String linkHospital = getIntent().getStringExtra("link_hospital");

        // Gson returns null when the extra is absent, so the list falls back to empty and later
        // add, remove and scan calls still have a list to work on.
        list = EntityUtils.gson.fromJson(linkHospital, new TypeToken<List<Hosp>>() {
        }.getType());
        if (list == null){
            list = new ArrayList<>();
        }

        listView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new HospitalAdapter(this, this);
        listView.setAdapter(adapter);
        adapter.setData(list);
    }

    @Override
    public void initBackBtn() {

        Button back = (Button) findViewById(R.id.back_btn);

        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list != null) {
                    Intent intent = new Intent();

                    intent.putExtra("link_hospital", EntityUtils.gson.toJson(list));

                    // The result is set before onBackPressed finishes the activity, so the caller
                    // receives the list.
                    setResult(RESULT_OK, intent);//返回上一页面
                }
                onBackPressed();
            }
        });
    }

    private void initView() {

        listView = (RecyclerView) findViewById(R.id.link_hospital_list_view);

        findViewById(R.id.link_hospital_add).setOnClickListener(this);
    }

    @Override
    public void onItemClick(final int id, String name) {

        AlertDialogUtils.dialog(this, "提示", "确定删除此关联医院？", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The id is final so the dialog's inner listener can capture it after onItemClick
                // returns.
                removeHospitalById(id);

                //按id同时从去重集合中移除对应的医院
                RealNameTwoActivity.uniqueHosps.remove(id);
            }
        }).show();
    }

    private void removeHospitalById(int id) {

        Hosp hospital = null;

        // The whole list is scanned; if an id repeats, only one entry with it is removed.
        for (Hosp hosp : list) {

            if (hosp.getId() == id) {

                hospital = hosp;
            }
        }

        if (hospital != null) list.remove(hospital);

        // The rows are refreshed even when no hospital matched the id.
        adapter.notifyDataSetChanged();
    }

    protected void addHospital() {

        // onActivityResult does not check this request code, so any RESULT_OK result is read as a
        // hospital pick.
        Navigator.SelectHospitalNavigator.selectHospital(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            Hosp hosp = new Hosp();

            // A result without an "ID" extra yields 0, which then goes through the duplicate check
            // like any real id. For example, if the list holds ids 3 and 7, picking 7 only shows
            // the duplicate alert, while picking 5 appends it.
            int id = data.getIntExtra("ID", 0);

            if (checkHospitalInList(id, list)) {

                showAlertDialog("所选关联医院重复");

            } else {

                String name = data.getStringExtra("NAME");

                hosp.setId(id);
                hosp.setName(name);

                list.add(hosp);

                // Mirrors the deletion path, keeping the shared id-keyed map in step with this
                // list.
                RealNameTwoActivity.uniqueHosps.put(hosp.getId(), hosp);

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan that stops at the first matching id; an empty list yields false.
     */
    private boolean checkHospitalInList(int id, List<Hosp> hospList) {

        boolean flag = false;

        for (Hosp hosp : hospList) {

            if (id == hosp.getId()) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                if (list != null) {
                    Intent intent = new Intent();

                    intent.putExtra("link_hospital", EntityUtils.gson.toJson(list));

                    setResult(RESULT_OK, intent);
                }
                // The result is set before finishing, and the item is still passed on to super.
                ActivityCompat.finishAfterTransition(LinkHospitalActivity.this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key stores the result here; super still performs the actual back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (list != null) {
                Intent intent = new Intent();

                intent.putExtra("link_hospital", EntityUtils.gson.toJson(list));

                setResult(RESULT_OK, intent);//返回上一页面
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.link_hospital_add:

                addHospital();
                break;
        }
    }

}
