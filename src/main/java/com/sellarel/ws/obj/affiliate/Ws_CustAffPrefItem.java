package com.sellarel.ws.obj.affiliate;

public class Ws_CustAffPrefItem {
}
