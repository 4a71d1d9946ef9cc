/*
 * A bare Activity whose create and result callbacks just call the superclass; it sets no content
 * and handles no result itself.
 */
package com.game.pro.pich;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PichActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
