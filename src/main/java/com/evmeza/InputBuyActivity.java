/*
 * Purchase entry form for raw material. Two spinners show the shared supplier and grade names, and
 * text fields take the material name and quantity, with a date chosen from a picker. A spinner
 * selection maps the name back to its id in the shared rawMaterialPurchase object. btnSave fills
 * the remaining fields, empties GENERATE_TEXT, opens GeneratorActivity and closes this screen. The
 * base onCreate runs this class's onCheck before the layout is set; onCheck closes the screen when
 * neither list has data yet and warns when the device is offline.
 */
package com.evmeza;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeza.Model.Grade;
import com.evmeza.Model.Supplier;

import java.util.Calendar;

import spencerstudios.com.ezdialoglib.EZDialog;
import spencerstudios.com.ezdialoglib.EZDialogListener;

import static com.evmeza.Utils.BaseActivity.*;

public class InputBuyActivity extends BlpActivity {
    private String gradeName, supplierName, rmName, qty, cost, importDate;
    private Spinner supplierText, gradeText;
    private EditText rmText, qtyText, costText, buyerText;
    private Button dateText;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private ArrayAdapter<String> gradeAdapter, supplierAdapter;
    private Calendar calendar;
    private int year, month, day;
    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate starts the base API requests and runs onCheck; the layout, toolbar and
        // views are set up only afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_buy);
        onToolbar();
        onView();
    }

    public void btnSave(View view) {
        // An empty list leaves its spinner with no selection; that is read as "null", not a crash.
        supplierName = String.valueOf(supplierText.getSelectedItem());
        gradeName = String.valueOf(gradeText.getSelectedItem());
        rmName = rmText.getText().toString();
        qty = qtyText.getText().toString();
        importDate = dateText.getText().toString();

        // User and staff ids are set before validation, so they are written even when a check
        // below stops the save; supplier and grade ids come from the spinner listeners in onView,
        // not from here.
        rawMaterialPurchase.setUser_id(ID_USER);
        rawMaterialPurchase.setStaff_id(ID_STAFF);
        if (TextUtils.isEmpty(rmName)) {
            Toast.makeText(this, "សូមបញ្ចូលឈ្មោះវត្ថុធាតុដើម", Toast.LENGTH_SHORT).show();
            mediaPlayer = MediaPlayer.create(this, R.raw.input_raw_material);
            mediaPlayer.start();
            return;
        } else {
            rawMaterialPurchase.setRm_name(rmName);
        }
        if (TextUtils.isEmpty(qty)) {
            Toast.makeText(this, "សូមបញ្ចូលបរិមាណ", Toast.LENGTH_SHORT).show();
            mediaPlayer = MediaPlayer.create(this, R.raw.please_input_qty);
            mediaPlayer.start();
            return;
        } else {
            try {
                // Parsed as a double, e.g. "2.5" becomes 2.5.
                rawMaterialPurchase.setQty(Double.parseDouble(qty));
            } catch (NumberFormatException e) {
                // Text that is no number, such as "." alone, is asked for again like an empty one.
                Toast.makeText(this, "សូមបញ្ចូលបរិមាណ", Toast.LENGTH_SHORT).show();
                mediaPlayer = MediaPlayer.create(this, R.raw.please_input_qty);
                mediaPlayer.start();
                return;
            }
        }
        if (TextUtils.isEmpty(importDate)) {
            Toast.makeText(this, "សូមបញ្ចូលកាលបរិច្ឆេទ", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The date is stored as the button shows it, in the format produced by getCurrentDate
            // or convertDateToShow.
            rawMaterialPurchase.setImport_date(importDate);
        }
        // Emptied before GeneratorActivity opens, and finish closes this form so returning does
        // not show it again with the old input.
        GENERATE_TEXT = "";
        startActivity(new Intent(this, GeneratorActivity.class));
        finish();
    }

    public void btnCancel(View view) {
        // Resets only the name, the quantity and the date, which goes back to today; spinner
        // choices and the ids already stored in rawMaterialPurchase stay.
        rmText.setText("");
        qtyText.setText("");
        dateText.setText(getCurrentDate());
        Toast.makeText(this, "សម្អាតរួចរាល់", Toast.LENGTH_SHORT).show();
        mediaPlayer = MediaPlayer.create(this, R.raw.clear);
        mediaPlayer.start();
    }

    protected void onView() {
        // The adapters wrap the shared name lists themselves, so spinner positions are indexes
        // into supplierItems and gradesItems.
        supplierAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, supplierItems);
        gradeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, gradesItems);

        supplierText = (Spinner) findViewById(R.id.supplierEditText);
        gradeText = (Spinner) findViewById(R.id.gradeEditText);
        rmText = (EditText) findViewById(R.id.rawMaterialEditText);
        qtyText = (EditText) findViewById(R.id.qtyEditText);
        dateText = (Button) findViewById(R.id.dateEditText);

        supplierText.setAdapter(supplierAdapter);
        supplierText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first child is the view showing the current choice; it is recolored black on
                // each selection.
                TextView textView = (TextView) parent.getChildAt(0);
                textView.setTextColor(getResources().getColor(R.color.black));
                String supplierName = supplierItems.get(position);

                // The position indexes the filtered name list, so the id is found by matching the
                // company name across the full supplierList; every entry is visited, so with
                // duplicate names the last match's id is kept.
                for (Supplier supplier : supplierList) {
                    if (supplier.getCompany_name().equals(supplierName)) {
                        rawMaterialPurchase.setSupplier_id(supplier.getSupplier_id());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gradeText.setAdapter(gradeAdapter);
        gradeText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) parent.getChildAt(0);
                textView.setTextColor(getResources().getColor(R.color.black));
                String gradeName = gradesItems.get(position);

                // Same lookup as for suppliers: the name is matched against every grade, and the
                // last match sets the grade id.
                for (Grade grade : gradeList) {
                    if (grade.getGrade_name().equals(gradeName)) {
                        rawMaterialPurchase.setGrade_id(grade.getGrade_id());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dateText.setText(getCurrentDate());
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1: day 5 with month index 9 builds
                // "5-10-" plus the year, which convertDateToShow then formats.
                String date = dayOfMonth + "-" + (month + 1) + "-" + year;
                dateText.setText(convertDateToShow(date));
            }
        };
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date already shown on the
                // button.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(InputBuyActivity.this, android.R.style.Theme_Holo_Dialog_MinWidth, dateSetListener, year, month, day);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });
    }

    protected void onToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("ទិញរោម");
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        // The up arrow enabled here is handled by onSupportNavigateUp in BlpActivity, which plays
        // the back sound and finishes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCheck() {
        // Replaces the base card-scan check entirely. When both name lists are still empty,
        // suppliers and grades are requested again and the screen is finished, since the spinners
        // would offer nothing; the network check below still runs in that call.
        if (gradesItems.isEmpty() && supplierItems.isEmpty()) {
            onExecuteApi();
            finish();
        }
        if (!isNetworkAvailable()) {
            // When offline, a dialog that touches outside cannot cancel and a sound tell the user;
            // its button listener does nothing further and the form stays open.
            new EZDialog.Builder(this)
                    .setTitle("គ្មានការភ្ជាប់អ៊ីនធឺណិត")
                    .setMessage("សូមពិនិត្យការភ្ជាប់អ៊ីនធឺណិត")
                    .setPositiveBtnText("បិទ")
                    .setCancelableOnTouchOutside(false)
                    .setTitleTextColor(Color.BLACK)
                    .setMessageTextColor(Color.BLACK)
                    .setButtonTextColor(Color.BLACK)
                    .setBackgroundColor(Color.WHITE)
                    .setHeaderColor(Color.TRANSPARENT)
                    .OnPositiveClicked(new EZDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    })
                    .build();
            mediaPlayer = MediaPlayer.create(this, R.raw.no_internet);
            mediaPlayer.start();
        }
    }

}
