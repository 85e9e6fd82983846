/*
 * Forwards to SingleInitActivity and finishes at once, so this screen leaves nothing in the back
 * stack.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 程序未运行时点击推送打开：从启动页启动程序，主页面再显示推送的网址
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SingleInitActivity.class));
        finish();
    }
}
