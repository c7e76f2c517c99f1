/*
 * Base Activity that screens extend to open other screens and read what they were sent. Each
 * startPage or startPageForResult overload that takes a class builds an explicit Intent to it,
 * sets CLEAR_TOP and SINGLE_TOP, adds its arguments under the EX_PARAM keys and starts it; a null
 * class does nothing. The started screen, also a Page, reads those extras back with getParamStr,
 * getParamInt, getParamObject or getParamArray, so the key a sender uses must match the getter the
 * receiver calls. The overloads that take an Intent pass it through as given.
 */
package com.torvezo.framework.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.Serializable;

/**
 * All Activity Parent (main frame)
 */
public abstract class Page extends AppCompatActivity {

    /**
     * EX_PARAM_STR carries either one String or a String[], depending on the overload used, so the
     * receiver must call the matching getter.
     */
    public static final String EX_PARAM_OBJ = "EX_PARAM_OBJ";
    public static final String EX_PARAM_STR = "EX_PARAM_STR";
    public static final String EX_PARAM_INT = "EX_PARAM_INT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*****************************************************************
     * 1. startPage
     *****************************************************************/
    public void startPage(Class<?> cls) {
        startPage(cls, null);
    }


    public void startPage(Class<?> cls, String szParam) {
        if (cls != null) {
            // If cls already runs in this task, the screens above it are finished and that
            // instance gets the Intent in onNewIntent instead of being re-created.
            Intent in = new Intent(this, cls);

            //add activity to top
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (szParam != null) {
                in.putExtra(EX_PARAM_STR, szParam);
            }
            startActivity(in);
        }
    }

    public void startPage(Class<?> cls, int nParam) {
        if (cls != null) {
            Intent in = new Intent(this, cls);

            //add activity to top
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The int is added even when it is 0; getParamInt returns -1 only when the key is
            // absent.
            in.putExtra(EX_PARAM_INT, nParam);
            startActivity(in);
        }
    }

    public void startPage(Class<?> cls, int nParam, String szParam) {
        if (cls != null) {
            Intent in = new Intent(this, cls);

            //add activity to top
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            in.putExtra(EX_PARAM_INT, nParam);
            if (szParam != null) {
                in.putExtra(EX_PARAM_STR, szParam);
            }

            startActivity(in);
        }
    }

    public void startPage(Class<?> cls, int nParam, String[] arrParam) {
        if (cls != null) {
            Intent in = new Intent(this, cls);

            //add activity to top
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            in.putExtra(EX_PARAM_INT, nParam);
            if (arrParam != null) {
                // The array goes under the same key as a single string; read it with
                // getParamArray, since getStringExtra on an array value returns null.
                in.putExtra(EX_PARAM_STR, arrParam);
            }

            startActivity(in);
        }
    }


    public void startPage(Class<?> cls, Serializable oParam) {
        if (cls != null) {
            Intent in = new Intent(this, cls);

            //add activity to top
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (oParam != null) {
                in.putExtra(EX_PARAM_OBJ, oParam);
            }
            startActivity(in);
        }
    }

    public void startPage(Class<?> cls, Serializable oParam, int nParam) {
        if (cls != null) {
            Intent in = new Intent(this, cls);

            //add activity to top
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (oParam != null) {
                in.putExtra(EX_PARAM_OBJ, oParam);
            }
            in.putExtra(EX_PARAM_INT, nParam);
            startActivity(in);
        }
    }

    public void startPage(Intent intent) {
        // Started as given, without the flags or extras the other overloads add.
        startActivity(intent);

    }

    /*****************************************************************
     * 2. startPageForResult
     *****************************************************************/

    /**
     * Startpage param not exist
     *
     * @param cls
     * @param requestCode asure unique code by calling page
     */
    public void startPageForResult(Class<?> cls, int requestCode) {
        if (cls != null) {
            Intent in = new Intent(this, cls);

            //add activity to top
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The result comes back to onActivityResult with this requestCode; no extras are sent.
            startActivityForResult(in, requestCode);
        }
    }

    public void startPageForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /*****************************************************************
     * 3. get
     *****************************************************************/
    public String getParamStr() {
        // For an instance reused through SINGLE_TOP, getIntent() is still the Intent that created
        // it unless onNewIntent calls setIntent.
        return getIntent().getStringExtra(EX_PARAM_STR);

    }

    public int getParamInt() {
        // Example: after startPage(cls, "a") this returns -1.
        return getIntent().getIntExtra(EX_PARAM_INT, -1);
    }

    public Serializable getParamObject() {

        return getIntent().getSerializableExtra(EX_PARAM_OBJ);
    }

    public String[] getParamArray() {

        return getIntent().getStringArrayExtra(EX_PARAM_STR);
    }

    /*****************************************************************
     * 4. lifecycle
     *****************************************************************/
    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
