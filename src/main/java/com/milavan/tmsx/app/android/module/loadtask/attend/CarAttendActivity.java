/*
 * Screen where the user enters this trip's load as either a piece count or a pallet count, tied to
 * the code passed in under KEY_CONTENT. onCreate reads that code before initView finds the fields
 * and wires the buttons. Touch listeners keep the two fields mutually exclusive. Confirm validates
 * the numbers, wraps them with the code in AttendData and returns it under RESULT_CONTENT with
 * RESULT_OK.
 */
package com.milavan.tmsx.app.android.module.loadtask.attend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.data.attend.AttendData;
import com.milavan.tmsx.app.android.utils.ToastUtil;

public class CarAttendActivity extends BaseActivity implements View.OnClickListener{

    public static final String RESULT_CONTENT = "result";
    public static final String KEY_CONTENT = "content";

    private EditText mEtPiece;
    private EditText mEtPallet;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private String mQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_attend);

        setToolBarTitle(R.string.car_attend);

        Intent intent = getIntent();
        if(intent != null) {
            // Stays null when the intent has no such extra, and that null is then passed into
            // AttendData on confirm.
            mQrCode = intent.getStringExtra(KEY_CONTENT);
        }

        initView();
    }

    private void initView() {
        mEtPiece = (EditText) findViewById(R.id.et_piece);
        mEtPallet = (EditText) findViewById(R.id.et_pallet);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        //两种运载装载量只能二选一
        mEtPallet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN consumes the tap, so the pallet field does not
                // handle it while the piece field holds text. The piece listener below mirrors
                // this for the other direction.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if(mEtPiece.getText() != null && !TextUtils.isEmpty(mEtPiece.getText().toString())){
                        ToastUtil.show("运输装载量只能二选一");
                        return true;
                    }

                }
                return false;
            }
        });
        mEtPiece.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if(mEtPallet.getText() != null && !TextUtils.isEmpty(mEtPallet.getText().toString())){
                        ToastUtil.show("运输装载量只能二选一");
                        return true;
                    }

                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v == mTvCancel){
            // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
            finish();
        }else if(v == mTvConfirm){

            // Two empty fields are rejected first. After that an empty field counts as 0, so piece
            // "0" with pallet empty parses to 0 and 0 and then fails the positive check below.
            if(TextUtils.isEmpty(mEtPiece.getText().toString()) && TextUtils.isEmpty(mEtPallet.getText().toString())){
                ToastUtil.show("请录入本车次运输装载量");
                return;
            }

            int piece = TextUtils.isEmpty(mEtPiece.getText().toString()) ? 0
                    : Integer.parseInt(mEtPiece.getText().toString());
            int pallet = TextUtils.isEmpty(mEtPallet.getText().toString()) ? 0
                    : Integer.parseInt(mEtPallet.getText().toString());

            // At least one count must be above zero. With the touch guards, normally only one of
            // the two fields is filled.
            if(!(piece >0 || pallet >0)){
                ToastUtil.show("请正确录入本车次运输装载量");
                return;
            }

            Intent intent = new Intent();
            AttendData data = new AttendData(mQrCode, piece, pallet);
            intent.putExtra(RESULT_CONTENT, data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
