/*
 * Parses scanned text into public fields and formats six of them as display lines.
 * decodeInvoiceInfo fills the fields, and haveData and getStringArray then read them, so decoding
 * must run first.
 */
package net.sylaria.nxtax.report;

public class InvoiceBarCodeInfo {

    public boolean haveData() {
        return code != null && code.length() > 0;
    }

    public String decodeInvoiceInfo(String strCodeInfo){
        String errmsg = null;
        // The input must split into exactly two parts on "@"; for "x@y" only "y" goes on to
        // CodeTransformer.decode.
        String[] strS1 = strCodeInfo.split("@");
        if(strS1.length != 2 ) {
            code = null;
            return "格式错误，请重试";
        }
        try {
            String strInfo = CodeTransformer.decode(strS1[1]);
            // The pipe is escaped because split takes a regex. split also drops trailing empty
            // strings, so blank final fields make the count fall below 8.
            String[] strS2 = strInfo.split("\\|");
            if(strS2.length != 8) {
                errmsg = "参数格式错误应为8个，请重试";
            }
            else {
                code = strS2[0];
                hm = strS2[1];
                je = strS2[2];
                fkf_nsrsbh = strS2[3];
                fkf_mc = strS2[4];
                skf_nsrsbh = strS2[5];
                skf_mc = strS2[6];
                rq = strS2[7];
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Clearing code makes haveData return false after a failed decode.
            code = null;
            errmsg = "发生异常，请重试";
        }
        return errmsg;
    }

    public String[] getStringArray() {
        // The two nsrsbh fields are decoded but not shown.
        String[] m = new String[6];
        m[0] = "发票代码：" + code;
        m[1] = "发票号码：" + hm;
        m[2] = "付款方名称：" + fkf_mc;
        m[3] = "收款方名称：" + skf_mc;
        m[4] = "开具金额：" + je;
        m[5] = "开具日期：" + rq;
        return m;
    }

    public String code = null;
    public String hm;
    public String je;
    public String fkf_nsrsbh;
    public String fkf_mc;
    public String skf_nsrsbh;
    public String skf_mc;
    public String rq;
}
