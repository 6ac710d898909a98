/*
 * Builds search criteria for a deep link from the extras of an Intent: an optional city and
 * optional JSON arrays of category and theme ids. Each extra is parsed inside its own try, so a
 * malformed one leaves only that field null. The Type argument decides which DeepLink search
 * object is returned, and organizer searches drop the theme ids.
 */
package com.sylavan.app.tools.batch

import android.content.Intent
import com.sylavan.app.tools.deeplink.DeepLink
import com.sylavan.app.tools.extensions.Unwrapper
import org.json.JSONArray

object BatchData {

    private const val SEARCH_CITY = "city"
    private const val SEARCH_CATS = "categories"
    private const val SEARCH_TAGS = "themes"

    fun getSearchData(intent: Intent, type: Type): DeepLink.SearchData {
        var city: String? = null
        var cats: List<Int>? = null
        var tags: List<Int>? = null
        if(intent.hasExtra(SEARCH_CITY)){
            try{
                val cityExtra = intent.getStringExtra(SEARCH_CITY)
                // A blank or missing city stays null, so no empty city filter is passed on.
                if(cityExtra != null && cityExtra.isNotBlank() && cityExtra.isNotEmpty()) city = cityExtra
                Unwrapper(cityExtra)
            } catch (e: Exception){
                //Illegal arguments
            }
        }
        if(intent.hasExtra(SEARCH_CATS)){
            try{
                val array = JSONArray(intent.getStringExtra(SEARCH_CATS))
                // For "[3,7]" this gives [3, 7], and an empty array gives the empty range 0..-1
                // and so an empty list.
                cats = (0..(array.length()-1)).map { array.getInt(it) }
                // An empty list becomes null, so "no filter" always appears as null and never as
                // an empty list.
                if(cats?.isEmpty()?:true) cats = null
            } catch (e: Exception){
                //Illegal arguments
            }
        }
        if(intent.hasExtra(SEARCH_TAGS)){
            try{
                val array = JSONArray(intent.getStringExtra(SEARCH_TAGS))
                tags = (0..(array.length()-1)).map { array.getInt(it) }
                if(tags?.isEmpty()?:true) tags = null
            } catch (e: Exception){
                //Illegal arguments
            }
        }
        // The ORGAS branch takes no tags, so any theme ids parsed above are dropped for organizer
        // searches.
        return when(type){
            Type.EVENTS -> DeepLink.EventSearchData(city, cats, tags)
            Type.ORGAS -> DeepLink.OrgaSearchData(city, cats)
        }
    }

    enum class Type{
        EVENTS, ORGAS
    }

}
