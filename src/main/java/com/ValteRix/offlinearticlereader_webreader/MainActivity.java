/*
 * Starts the app. onCreate makes sure the app folder at Web_Article_Saver.path exists, asks for
 * storage permission while write access is not granted, and adds a Web_Fragment to R.id.container
 * on the first creation only. The options menu handles one item, add_category. It opens a dialog
 * whose Add button makes a subfolder of the app folder, named by the trimmed input, and shows a
 * toast saying whether a new folder was made. Other menu items go to the superclass.
 */
package com.ValteRix.offlinearticlereader_webreader;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.offlinearticlereader_webreader.fragment.Web_Fragment;

import java.io.File;

/**
 * The start: shows the browser fragment, makes the app folder and adds category folders to it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The category dialogs list this folder's subfolders and expect it to exist.
        File folder = new File(Web_Article_Saver.path);
        // mkdirs also makes any missing parent folders; its result is not checked here.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Write and read access are requested together, with request code 1, and only while write
        // access is not granted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

        // A saved state means the activity is being recreated and the fragment manager brings back
        // the Web_Fragment added before; adding one again would stack a second fragment in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Web_Fragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only add_category is handled here. Returning true marks it as consumed, and any other id
        // falls through to the superclass.
        if (item.getItemId() == R.id.add_category) {
            // The EditText is final so the Add listener can read it when clicked; it is the
            // dialog's only view.
            final EditText editText = new EditText(this);
            editText.setHint("Category Name");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Category");
            builder.setView(editText);
            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Trimming turns a name of only spaces into an empty one, which the check
                    // below refuses.
                    String name = editText.getText().toString().trim();
                    // mkdirs is false when the folder is there already, so only a new folder counts.
                    if (!name.isEmpty() && new File(Web_Article_Saver.path, name).mkdirs()) {
                        Toast.makeText(MainActivity.this, "Category added", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.this, "Category not added", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // A null listener just dismisses the dialog.
            builder.setNegativeButton("Cancel", null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
