/*
 * Generates a small arithmetic captcha image. createCode picks two digits from 1 to 9 and one of
 * +, - or x, stores the numeric answer in result and returns text such as "7-3=?". createBitmap
 * then draws that text one character at a time onto an 80x30 bitmap. getResult returns the answer
 * for the most recent createBitmap call, and getInstance hands out one shared lazily created
 * instance, so every caller sees the same latest answer.
 */
package com.dalbelix.sp2p.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class ValidateCode {
    //验证码字符集
    private static final char[] CHARS = {'1', '2', '3', '4', '5', '6', '7', '8', '9',};
    private static final char[] randFH = {'+', '-', 'x',}; //反正都可以交换的，不要/就行
    //默认宽度
    private static final int DEFAULT_WIDTH = 80;
    //默认高度
    private static final int DEFAULT_HEIGHT = 30;
    //基数 左偏移量
    private static final int BASE_PADDING_LEFT = 5;
    //范围 左偏移
    private static final int RANGE_PADDING_LEFT = 8;
    //基数 上偏移
    private static final int BASE_PADDING_TOP = 20;
    //范围 上偏移
    private static final int RANGE_PADDING_TOP = 10;
    //默认字体大小
    private static final int DEFAULT_FONT_SIZE = 25;

    //页面
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    //基数 左偏移量
    private int base_padding_left = BASE_PADDING_LEFT;
    //范围 左偏移
    private int range_padding_left = RANGE_PADDING_LEFT;
    //基数 上偏移
    private int base_padding_top = BASE_PADDING_TOP;
    //范围 上偏移
    private int range_padding_top = RANGE_PADDING_TOP;
    //默认字体大小
    private int font_size = DEFAULT_FONT_SIZE;
    private Random random = new Random();

    private String code;
    private int padding_left, padding_top;
    private static ValidateCode bmpCode;
    /**
     * Overwritten on every createCode call, so it always matches the last bitmap drawn.
     */
    int result;

    public static ValidateCode getInstance(){
        if(bmpCode == null){
            bmpCode = new ValidateCode();
        }
        return bmpCode;
    }
    public Bitmap createBitmap(){

        // Reset so each new image starts from the left edge, because randomPadding only ever adds
        // to it.
        padding_left = 0;
        Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bp);
        code = createCode();

        Paint paint = new Paint();
        paint.setTextSize(font_size);
        // The text is always five characters, so the x positions are 13, 26, 39, 52 and 65, which
        // fit the 80 px width.
        for (int i = 0; i < code.length(); i++){
            randomTextStyle(paint);
            randomPadding();
            c.drawText(code.charAt(i)+"", padding_left, padding_top, paint);
        }
        c.save(Canvas.ALL_SAVE_FLAG);
        c.restore();
        return bp;
    }

    public int getResult(){
        return result;
    }

    private String createCode(){
        String rand1 = String.valueOf(CHARS[random.nextInt(CHARS.length)]);
        String rand2 = String.valueOf(CHARS[random.nextInt(CHARS.length)]);
        String rand3 = String.valueOf(randFH[random.nextInt(randFH.length)]);
        Integer firstRand = Integer.parseInt(rand1);
        Integer seconRand = Integer.parseInt(rand2);
        String random = "";
        if(rand3.equals("+")){
            result = firstRand + seconRand;
            random = rand1+rand3+rand2+"=?";
        } else if(rand3.equals("-")){
            // The larger digit is written first so the shown difference is never negative: digits
            // 3 and 7 give "7-3=?" with result 4, and equal digits give 0.
            result = Math.abs(firstRand - seconRand);
            if(firstRand > seconRand){
                random = rand1+rand3+rand2+"=?";
            }else{
                random = rand2+rand3+rand1+"=?";
            }
        } else if(rand3.equals("x")){
            // Products range from 1 to 81.
            result = firstRand * seconRand;
            random = rand1+rand3+rand2+"=?";
        }
        return random.toString();
    }

    private void randomTextStyle(Paint paint){
        // Every character gets the same fixed colour.
        int color = Color.parseColor("#0256a0");
        paint.setColor(color);
    }

    private void randomPadding(){
        padding_left += base_padding_left + range_padding_left;
        // The baseline y is 20 plus 0 to 9, so each character sits between 20 and 29 px.
        padding_top = base_padding_top + random.nextInt(range_padding_top);
    }
}
