package com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport

//every ViewModel based on this class contains the view type required for
//creation of view in onCreateViewHolder
abstract class RecyclerViewViewModel(val type: RecyclerViewItemType)
