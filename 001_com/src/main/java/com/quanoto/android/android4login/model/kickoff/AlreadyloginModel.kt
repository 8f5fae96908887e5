package com.quanoto.android.android4login.model.kickoff

//{"result":false}
data class AlreadyloginModel(
    val result: Boolean
)
