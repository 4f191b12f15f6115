package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

public class TransferDetailsEntity {
    /**
     * 借款标ID
     */
    public String bid_id;

    public String bidIdSign;

    /**
     * 出借期数
     */
    public String period;
    /**
     * 债务金额
     */
    public String debt_amount;
    /**
     * 转让价格
     */
    public String transfer_price;
    /**
     * 债转ID
     */
    private String debtId;
    /**
     * 投资ID
     */
    public String invest_id;
    public long end_time;
    public int status;


    /**
     * @return the debtId with its "debt" sign added
     */
    public String getDebtId() {
        // Throws NumberFormatException if debtId was never set or is not a whole number.
        return EncryptUtil.addSign(Long.valueOf(debtId), "debt");
    }

    /**
     * @param debtId the signed debtId, stored decoded
     */
    public void setDebtId(String debtId) {
        // Stored decoded; getDebtId re-adds the "debt" sign on the way out.
        this.debtId = "" + EncryptUtil.decodeSign(debtId, "debt");
    }


}
