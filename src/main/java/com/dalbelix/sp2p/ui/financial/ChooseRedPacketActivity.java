/*
 * Shows the red packets from the BidInfoRed extra as a single-choice list and posts the chosen
 * packet over EventBus when confirmed. onCreate reads the extras and calls setupView, which
 * creates the adapter, handles row taps and restores any preselected packet through
 * updateSeletedTv and getCurrentPosition. The adapter's current position is the one piece of
 * selection state, with -1 meaning nothing is chosen. The summary text mirrors it as the discount
 * amount, minimum amount and minimum period.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.ChooseRedPacketAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BidInfoRed;
import com.dalbelix.sp2p.entites.RedPacket;
import com.dalbelix.sp2p.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

//选择红包界面
public class ChooseRedPacketActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView listView;
    ChooseRedPacketAdapter mChooseRedPacketAdapter;
    @Bind(R.id.selectRedTv)
    TextView selectRedTv;
    @Bind(R.id.sure_btn)
    Button sure_btn;
    List<RedPacket> mRedPacketList;
    /**
     * Purchase amount from the caller, passed through to the adapter.
     */
    int bidAmount;
    /**
     * type is never read or written in this class.
     */
    int type;
    /**
     * Id from the caller's extra "selectedRedId"; -1 leaves the list unselected.
     */
    long selectedRedId = -1;
    BidInfoRed bidInfoRedEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("选择红包");
        bidAmount = getIntent().getIntExtra("bidAmount", 0);
        selectedRedId = getIntent().getLongExtra("selectedRedId", -1);
        bidInfoRedEntity = (BidInfoRed) getIntent().getSerializableExtra("bidInfoRedEntity");
        // bidInfoRedEntity must be in the intent, because its packet list is read here.
        mRedPacketList = bidInfoRedEntity.getRedPacketList();

        setupView();
    }

    public void setupView() {

        // Mode argument 0 for red packets, where ChooseIncreaseRateActivity passes 1.
        mChooseRedPacketAdapter = new ChooseRedPacketAdapter(context, mRedPacketList, bidAmount, 0);
        listView.setAdapter(mChooseRedPacketAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the selection: tapping the checked row sets -1 and shows the prompt,
                // while tapping another row selects that row.
                if (position == mChooseRedPacketAdapter.getCurrentPos()) {
                    mChooseRedPacketAdapter.setCurrentPos(-1);
                } else {
                    mChooseRedPacketAdapter.setCurrentPos(position);
                }

                if (mChooseRedPacketAdapter.getCurrentPos() != -1) {
                    RedPacket selectedRedPacket = mRedPacketList.get(position);
                    selectRedTv.setText("优惠￥" + StringUtils.formatDouble(selectedRedPacket.getAmount())
                            + ",金额起点:" + StringUtils.formatDouble(selectedRedPacket.getUse_rule())
                            + ",期限起点:" + selectedRedPacket.getInvest_period()
                            + StringUtils.getPeriodUnit(selectedRedPacket.getPeriod_unit()));
                } else {
                    selectRedTv.setText("选择红包金额");
                }
                // Without this the list keeps drawing the previous check mark.
                mChooseRedPacketAdapter.notifyDataSetChanged();
            }
        });
        updateSeletedTv();
    }

    public void updateSeletedTv() {
        if (-1 == selectedRedId) {
            selectRedTv.setText("选择红包金额");
        } else {
            // Preselects the row matching selectedRedId and fills the summary from that packet.
            mChooseRedPacketAdapter.setCurrentPos(getCurrentPosition());
            RedPacket selectedRedPacket = mRedPacketList.get(getCurrentPosition());
            selectRedTv.setText("优惠￥" + StringUtils.formatDouble(selectedRedPacket.getAmount())
                    + ",金额起点:" + StringUtils.formatDouble(selectedRedPacket.getUse_rule())
                    + ",期限起点:" + selectedRedPacket.getInvest_period()
                    + StringUtils.getPeriodUnit(selectedRedPacket.getPeriod_unit()));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choose_red_packet;
    }

    /**
     * Linear search by id, returning 0 when no id matches. For example, ids [3, 8, 11] with
     * selectedRedId 11 give 2, and with 4 give 0.
     */
    public int getCurrentPosition() {
        int selectedIndex = 0;
        for (int i = 0; i < mRedPacketList.size(); i++) {
            if (mRedPacketList.get(i).getId() == selectedRedId) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    @OnClick({R.id.sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                // Defaults to an empty packet with id -1, so subscribers can tell "no red packet"
                // from a real choice.
                RedPacket busRedSelector = new RedPacket();
                if (mChooseRedPacketAdapter.getCurrentPos() != -1) {
                    busRedSelector = (RedPacket) mChooseRedPacketAdapter.getItem(mChooseRedPacketAdapter.getCurrentPos());
                } else {
                    busRedSelector.setId(-1L);
                }
                // Type 0 marks the result as a red packet for subscribers that also receive
                // increase-rate coupons.
                busRedSelector.setRedRateType(0);
                EventBus.getDefault().post(busRedSelector);
                finish();
                break;
        }
    }
}
