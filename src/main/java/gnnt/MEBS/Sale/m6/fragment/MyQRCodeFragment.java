/*
 * Asks the server for the member's firm info, then joins Constants.QR_ADDRESS with the returned
 * firm ID to form a referral address. That address is shown as text and as a QR code image. The
 * query is sent from initData and on REFRESH, and the response comes back through the listener
 * registered in onCreateView.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmInfoRepVO;

/**
 * 我的Z码：推荐注册地址（二维码地址 + 本会员号）的二维码，地址显示在二维码下方
 */
public class MyQRCodeFragment extends BaseFragment {

    private ImageView mIvQRCode;
    private TextView mTvAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_my_qr_code, container, false);
        mIvQRCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        mTvAddress = (TextView) view.findViewById(R.id.tv_qr_address);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        if (type == ERefreshDataType.REFRESH) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    /**
     * 查询本会员的会员号
     */
    private void updateData(int dialogType) {
        FirmInfoReqVO reqVO = new FirmInfoReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof FirmInfoRepVO) {
                FirmInfoRepVO.FirmInfoResult result = ((FirmInfoRepVO) repVO).getResult();
                // On failure the message is shown, and the previous address and image are left as
                // they were.
                if (result.getRetcode() < 0) {
                    showMessage(result.getRetMessage());
                    return;
                }
                String address = Constants.QR_ADDRESS + result.getFirmID();
                mTvAddress.setText(address);
                try {
                    // The size comes from the sm6_qr_code_size dimension, so the bitmap is built
                    // at that pixel size.
                    mIvQRCode.setImageBitmap(createQRCode(address, getResources().getDimensionPixelSize(R.dimen.sm6_qr_code_size)));
                } catch (WriterException e) {
                    // An encoding failure shows its message; the address text has already been set
                    // by this point.
                    showMessage(e.getMessage());
                }
            }
        }
    };

    /**
     * 黑白二维码图片，边长 size 像素
     */
    private static Bitmap createQRCode(String content, int size) throws WriterException {
        // Encodes at size by size, so each matrix cell maps to one bitmap pixel.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row: (x, y) goes to index y * size + x. For size 300
                // the array holds 90000 pixels, and (2, 1) lands at index 302.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
