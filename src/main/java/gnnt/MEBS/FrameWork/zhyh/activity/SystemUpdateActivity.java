/*
 * Shows the update screen; its button hands the URL extra to whatever app handles ACTION_VIEW, and
 * the screen stays open afterwards.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import gnnt.MEBS.FrameWork.R;

/**
 * 系统升级：本程序已停止使用，引导到新版本的下载地址（extra "URL"）
 */
public class SystemUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_update);
        // Read once and captured as final, so every press opens the same address.
        final String url = getIntent().getStringExtra("URL");
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
