package com.privodor.launchers10.weather.util;

public class WeatherIconMap
{
    public static String getIconOpen(int idIcon, boolean isNight)
    {
        String result;
        switch (idIcon)
        {
            case 200://  200 thunderstorm with light rain
            case 201://  201 thunderstorm with rain
            case 202://  202 thunderstorm with heavy rain
            case 230://  230 thunderstorm with light drizzle
            case 231://  231 thunderstorm with drizzle
            case 232://  232 thunderstorm with heavy drizzle
                result = isNight ? "\uf02d" : "\uf010";
                break;
            case 210://  210 light thunderstorm
            case 211://  211 thunderstorm
            case 212://  212 heavy thunderstorm
            case 221://  221 ragged thunderstorm
                result = isNight ? "\uf025" : "\uf005";
                break;
            case 300://  300 light intensity drizzle
            case 301://  301 drizzle
            case 321://  321 drizzle
            case 500://  500 light rain
                result = isNight ? "\uf02b" : "\uf00b";
                break;
            case 302://  302 heavy intensity drizzle
            case 311://  311 rain and drizzle
            case 312://  312 heavy intensity rain and drizzle
            case 314://  314 heavy intensity rain drizzle
            case 501://  501 moderate rain
            case 502://  502 heavy rain
            case 503://  503 very heavy rain
            case 504://  504 extreme rain
                result = isNight ? "\uf028" : "\uf008";
                break;
            case 310://  310 light intensity drizzle rain
            case 511://  511 freezing rain
            case 611://  611 sleet
            case 612://  612 shower sleet
            case 615://  615 Light rain and snow
            case 616://  616 Rain and snow
            case 620://  620 Light shower snow
                result = isNight ? "\uf026" : "\uf006";
                break;
            case 313://  313 shower rain and drizzle
            case 520://  520 light intensity shower rain
            case 521://  521 shower rain
            case 522://  522 heavy intensity shower rain
            case 701://  701 mist
                result = isNight ? "\uf029" : "\uf009";
                break;
            case 531://  531 ragged shower rain
                result = "\uf00e";
                break;
            case 600://  600 light snow
            case 601://  601 snow
            case 621:
            case 622:
                result = isNight ? "\uf02a" : "\uf00a";
                break;
            case 711://  711 smoke
                result = "\uf062";
                break;
            case 731://  731 sand/dust whirls
            case 761://  761 dust
            case 762://  762 volcanic ash
                result = "\uf063";
                break;
            case 741://  741 fog
                result = isNight ? "\uf04a" : "\uf003";
                break;
            case 781://  781 tornado
            case 900://  900 Tornado
                result = "\uf056";
                break;
            case 800://  800 clear sky
                result = isNight ? "\uf02e" : "\uf00d";
                break;
            case 771://  771 squalls
            case 801://  801 few clouds
            case 802://  802 scattered clouds
            case 803://  803 broken clouds
                result = isNight ? "\uf022" : "\uf000";
                break;
            case 804://  804 overcast clouds
                result = isNight ? "\uf086" : "\uf002";
                break;
            case 902://  902 Hurricane
                result = "\uf073";
                break;
            case 903://  903 Cold
                result = "\uf076";
                break;
            case 904://  904 Hot
                result = "\uf072";
                break;
            case 905://  905 Windy
                result = "\uf021";
                break;
            case 906://  906 Hail
                result = isNight ? "\uf024" : "\uf004";
                break;
            case 957://  957 Strong wind
                result = "\uf050";
                break;
            default:
                result = "\uf00d";

        }
        return result;
    }


    public static String getIconYahoo(int idIcon)
    {
        String result;
        switch (idIcon)
        {
            case 0://tornado
                result = "\uf056";
                break;
            case 1: // tropical storm
            case 37://isolated thunderstorms
            case 38://scattered thunderstorms
            case 39: //scattered thunderstorms
            case 47://isolated thunderstorms
            case 45://thundershowers
                result = "\uf00e";
                break;
            case 2://hurricane
                result = "\uf073";
                break;
            case 3://severe thunderstorms
            case 4://thunderstorms
                result = "\uf01e";
                break;
            case 5://mixed rain and snow
            case 6://mixed rain and sleet
            case 7://mixed snow and sleet
            case 18://sleet
            case 35://mixed rain and hail
                result = "\uf017";
                break;
            case 8://freezing drizzle
            case 10://freezing rain
            case 17://hail
                result = "\uf015";
                break;
            case 9://drizzle
            case 11://showers
            case 12://showers
            case 40://scattered showers
                result = "\uf01a";
                break;
            case 13://snow flurries
            case 16://snow
            case 42://scattered snow showers
            case 46://snow showers
                result = "\uf01b";
                break;
            case 14://light snow showers
                result = "\uf00a";
                break;
            case 15://blowing snow
            case 41://heavy snow
            case 43://heavy snow
                result = "\uf064";
                break;
            case 19://dust
                result = "\uf063";
                break;
            case 20://foggy
                result = "\uf014";
                break;
            case 21://haze
                result = "\uf021";
                break;
            case 22://smoky
                result = "\uf062";
                break;
            case 23://blustery
            case 24://windy
                result = "\uf050";
                break;
            case 25://cold
                result = "\uf076";
                break;
            case 26://cloudy
                result = "\uf013";
                break;
            case 27://mostly cloudy (night)
            case 29://partly cloudy (night)
                result = "\uf031";
                break;
            case 28://mostly cloudy (day)
            case 30://partly cloudy (day)
                result = "\uf002";
                break;
            case 31://clear (night)
                result = "\uf02e";
                break;
            case 32://sunny
                result = "\uf00d";
                break;
            case 33://fair (night)
                result = "\uf083";
                break;
            case 34://fair (day)
            case 44://partly cloudy
                result = "\uf00c";
                break;
            case 36://hot
                result = "\uf072";
                break;
            case 3200://not available
                result = "\uf077";
                break;
            default:
                result = "\uf00d";
                break;

        }

        return result;
    }

    public static String getIconIDYahoo(int idIcon)
    {
        String result;
        switch (idIcon)
        {
            case 0://tornado
                result = "50";
                break;
            case 1: // tropical storm
            case 37://isolated thunderstorms
            case 38://scattered thunderstorms
            case 39: //scattered thunderstorms
            case 47://isolated thunderstorms
            case 45://thundershowers
                result = "11";
                break;
            case 2://hurricane
                result = "9d";
                break;
            case 3://severe thunderstorms
            case 4://thunderstorms
                result = "11";
                break;
            case 5://mixed rain and snow
            case 6://mixed rain and sleet
            case 7://mixed snow and sleet
            case 18://sleet
            case 35://mixed rain and hail
                result = "\uf017";
                break;
            case 8://freezing drizzle
            case 10://freezing rain
            case 17://hail
                result = "\uf015";
                break;
            case 9://drizzle
            case 11://showers
            case 12://showers
            case 40://scattered showers
                result = "\uf01a";
                break;
            case 13://snow flurries
            case 16://snow
            case 42://scattered snow showers
            case 46://snow showers
                result = "\uf01b";
                break;
            case 14://light snow showers
                result = "\uf00a";
                break;
            case 15://blowing snow
            case 41://heavy snow
            case 43://heavy snow
                result = "\uf064";
                break;
            case 19://dust
                result = "\uf063";
                break;
            case 20://foggy
                result = "\uf014";
                break;
            case 21://haze
                result = "\uf021";
                break;
            case 22://smoky
                result = "\uf062";
                break;
            case 23://blustery
            case 24://windy
                result = "\uf050";
                break;
            case 25://cold
                result = "\uf076";
                break;
            case 26://cloudy
                result = "\uf013";
                break;
            case 27://mostly cloudy (night)
            case 29://partly cloudy (night)
                result = "\uf031";
                break;
            case 28://mostly cloudy (day)
            case 30://partly cloudy (day)
                result = "\uf002";
                break;
            case 31://clear (night)
                result = "\uf02e";
                break;
            case 32://sunny
                result = "\uf00d";
                break;
            case 33://fair (night)
                result = "\uf083";
                break;
            case 34://fair (day)
            case 44://partly cloudy
                result = "\uf00c";
                break;
            case 36://hot
                result = "\uf072";
                break;
            case 3200://not available
                result = "\uf077";
                break;
            default:
                result = "01d";
                break;

        }

        return result;
    }
}
