/*
 * Builds the Payrix card-entry URL, filling defaults for any null fields, cards or app value, and
 * also formats four-digit expiry strings and joins card details with a token.
 * getPayrixCCGatewayUrl applies the defaults and passes them to constructPayrixGatewayUrl, which
 * picks a server base URL or Config.payrixBaseUrl.
 */
package com.sellarel.jlimomapprototype.fragment.payrixgateway.util

import com.sellarel.jlimomapprototype.Config

fun getPayrixCCGatewayUrl(
    baseUrlFromServer: String? = null,
    fields:String? = null,
    cards:String? = null,
    app:String? = null,
    mode:String
    ):String {


   return  constructPayrixGatewayUrl(
       baseUrlFromServer?: "",
        fields?: "cardNum,expiration,cvv,name,address,city_state,zipcode",
        cards?: "visa,amex,discover,mastercard,diners",
        app?: "MOB",
        mode
    )

}


private fun  constructPayrixGatewayUrl(
    baseUrlFromServer: String,
    fields:String,
    cards:String,
    app:String,
    mode:String
):String{

    val url =  StringBuilder()

    // A non-empty server URL gets only app and mode appended, so fields and cards are dropped. "&"
    // is added directly, so that URL needs its own query string.
    if(baseUrlFromServer.length > 0) {

        url.append(baseUrlFromServer)
            .append("&app=")
            .append(app)
            .append("&mode=")
            .append(mode)
    } else{

        url
            .append(Config.payrixBaseUrl)
            .append("/?fields=")
            .append(fields)
            .append("&cards=")
            .append(cards)
            .append("&app=")
            .append(app)
            .append("&mode=")
            .append(mode)
    }
    return url.toString()
}

fun getExpirationDate(date: String):String{


    // "0527" gives "05/27". "527" or "05a7" returns an error text instead of throwing.
    if((date.length == 4)  &&  (date.isDigit())){
        return  date.slice(0..1) + "/" + date.slice(2..3)
    }
    else
        return  "Invalid Expiration Date " + date

}

/**
 * An empty string returns true, because the loop never runs.
 */
fun String.isDigit() : Boolean{
    for(element in this) if(!element.isDigit()) return false
    return true

}

fun tokenizedNumber(cardType: String,last4CardNumber: String, token:String):String{

    // "visa", "1234" and "abc" give "visa1234_abc". No separator goes between type and digits.
    return  cardType + last4CardNumber + "_" + token
}
