/*
 * Starts an NFC card read through a new NFCControl on the entity's activity. When the listener
 * receives a BankCardEntity, its card number goes to the entity's callback. Any other data is
 * ignored and gets no reply.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;
import com.melvitix.sky.csiinfc.NFCControl;
import com.melvitix.sky.csiinfc.entity.BankCardEntity;
import com.melvitix.sky.csiinfc.tools.GetNfcData.GetDataListener;

/**
 * <p>
 * Title: CPNFC
 * </p>
 * <p>
 * Description: NFC插件，负责打开NFC服务扫卡
 * <p>
 * 将卡面卡号回传给js
 */
public class CPNFC extends CSIIPlugin {

    private static final String TAG = "WebBridge-CPNFC";

    /**
     * <p>Title: ScanBankCard</p>
     * <p>
     * 扫描银行卡卡面卡号，读到银行卡时回调卡号
     */
    public void ScanBankCard(final PluginEntity entity) {
        NFCControl nfcControl = new NFCControl();
        nfcControl.startNFCCardAction(entity.getActivity(), new GetDataListener() {

            @Override
            public void getData(Object data) {
                // The type check keeps the cast safe; data of any other type produces no callback
                // at all.
                if (data instanceof BankCardEntity) {
                    BankCardEntity bankCardEntity = (BankCardEntity) data;
                    entity.getCallback().callback(bankCardEntity.getCardNumber());
                }
            }
        });
    }
}
