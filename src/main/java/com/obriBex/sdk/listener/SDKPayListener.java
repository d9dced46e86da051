package com.obriBex.sdk.listener;

public interface SDKPayListener extends BaseListener{

}
