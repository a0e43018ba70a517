// Stand-in for the camera-frame code decoder: decodes the codes in an NV21 (YUV) frame with ZXing.
package com.alipay.streammedia.qr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class QRNativeEngineApi {

    public enum WorkMode {
        /** One-dimensional barcodes only. */
        ONED,
        /** QR codes only. */
        QR,
        /** Barcodes first, then QR codes. */
        ALL_ONED_FIRST
    }

    public enum SensitivityLevel {
        LOW,
        NORMAL,
        HIGH
    }

    private static final List<BarcodeFormat> ONED_FORMATS = Arrays.asList(BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    /**
     * Every code found in the frame (only the first unless multi is on); barcodes whose text is
     * shorter than minOnedLength are left out.
     */
    public QrDecodeResult decode(byte[] nv21, int width, int height, WorkMode mode, SensitivityLevel level,
            boolean multi, int minOnedLength) {
        List<TBarResult> found = new ArrayList<TBarResult>();
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return new QrDecodeResult(found);
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false)));
        List<List<BarcodeFormat>> passes = new ArrayList<List<BarcodeFormat>>();
        if (mode != WorkMode.QR) {
            passes.add(ONED_FORMATS);
        }
        if (mode != WorkMode.ONED) {
            passes.add(Arrays.asList(BarcodeFormat.QR_CODE));
        }
        for (List<BarcodeFormat> formats : passes) {
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            if (level == SensitivityLevel.HIGH) {
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            }
            MultiFormatReader reader = new MultiFormatReader();
            Result[] results;
            try {
                results = multi ? new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints)
                        : new Result[]{reader.decode(bitmap, hints)};
            } catch (NotFoundException e) {
                continue;
            }
            for (Result r : results) {
                boolean oned = ONED_FORMATS.contains(r.getBarcodeFormat());
                if (r.getText() != null && (!oned || r.getText().length() >= minOnedLength)) {
                    found.add(new TBarResult(r.getText(), r.getBarcodeFormat().ordinal()));
                }
            }
            if (!found.isEmpty()) {
                break;
            }
        }
        return new QrDecodeResult(found);
    }
}
