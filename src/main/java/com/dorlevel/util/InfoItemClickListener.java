package com.dorlevel.util;

import android.view.View;

class InfoItemClickListener
  implements View.OnClickListener
{
  final InformationAdapter adapter;
  private final DetailInfo item;
  private final ItemInfo info;

  InfoItemClickListener(InformationAdapter paramInformationAdapter, DetailInfo paramDetailInfo, ItemInfo paramItemInfo)
  {
    this.adapter = paramInformationAdapter;
    this.item = paramDetailInfo;
    this.info = paramItemInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!CzUtil.isDoubleClick())
    {
      // Expiry is judged from the message's valid_time (the DetailInfo icon URL), the jump uses
      // the ItemInfo. An expired entry falls back to handleLink with a fixed code.
      if (CzUtil.isNotExpired(this.item.getIconUrl()))
      {
        Logger.log("KcInformationAdapter", "view _ jumpurl ====== " + this.info.getJumpUrl());
        CzUtil.handleMessageLink(this.info, this.adapter.context);
      }
      else
      {
        CzUtil.handleLink(this.adapter.context, "2000", null);
      }
    }
  }
}
