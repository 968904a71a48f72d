package cn.galnefen.library;

import cn.galnefen.entity.Image;
import cn.galnefen.photolib.judian.entity.Point;

public class CalculateUtils {
    private static final String TAG = CalculateUtils.class.getSimpleName();


    /**
     * Reads the pixel at point as little-endian 16-bit for 9 to 16 stored bits, otherwise as a
     * single unsigned byte.
     */
    public static long getPointCtValue(byte[] data, Image mImage, Point point) {

        int nBitStored = mImage.getBitStored();
        int nImgWidth = mImage.getWidth();//image width
        // Two bytes per pixel above 8 bits: width 512 and point (10, 2) give (2*512+10)*2 = 2068.
        int nIndex = (point.getPointY() * nImgWidth + point.getPointX()) * (nBitStored > 8 ? 2 : 1);
        // An index past the last full pixel falls back to the first pixel instead of throwing.
        if (nIndex > data.length - (nBitStored > 8 ? 2 : 1)) {
            nIndex = 0;
        }

        long nValue; //ct value

        if(nBitStored <= 16 && nBitStored > 8){
            // Low byte first: bytes 0x34, 0x12 give 0x1234 = 4660.
            nValue = ((data[nIndex] & 0xFF) + ((long)data[nIndex+1]<<8));//data[nIndex]0xFF is 255,

            if ((mImage.getRepresentation()==1) && (nBitStored == 16)) { //补码

                int nSignBit = data[nIndex + 1] & 0x80;
                if (nSignBit == 0) {
                    nValue &= 32767;
                } else {
                    nValue &= 65535;//the low 16 bits, read as unsigned
                    nValue = -(65536 - nValue);
                }
            } else if (mImage.getRepresentation() == 0) {
                nValue &= 65535;// unsigned: the high byte carries no sign
            }
        }else{
            nValue = data[nIndex] & 0xFF;
        }

        // Zero stays zero and skips the slope/intercept rescale.
        if (nValue != 0) {
            nValue = (long) (nValue * mImage.getSlope() + mImage.getIntercept());
        }

        // Results are floored at -1024.
        if (nValue < -1024) {
            nValue = -1024;
        }
        return nValue;
    }
}
