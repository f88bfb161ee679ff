// Stand-in for the currency picker library's currency list (not served here): every currency the
// JDK knows, with its code, display name and the symbol as written in a country that uses it.
package com.mynameismidori.currencypicker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExtendedCurrency {

    private final String code;
    private final String name;
    private final String symbol;

    private ExtendedCurrency(String code, String name, String symbol) {
        this.code = code;
        this.name = name;
        this.symbol = symbol;
    }

    public static List<ExtendedCurrency> getAllCurrencies() {
        // For each currency, the shortest symbol among the locales of countries that use it: a
        // country writes its own currency without the prefix other countries add ("$", not "US$").
        Map<String, String> localSymbols = new HashMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().isEmpty()) {
                continue;
            }
            Currency currency;
            try {
                currency = Currency.getInstance(locale);
            } catch (IllegalArgumentException e) {
                // A region that is not a country, such as "419".
                continue;
            }
            if (currency == null) {
                continue;
            }
            String symbol = currency.getSymbol(locale);
            String known = localSymbols.get(currency.getCurrencyCode());
            if (known == null || symbol.length() < known.length()) {
                localSymbols.put(currency.getCurrencyCode(), symbol);
            }
        }

        List<ExtendedCurrency> currencies = new ArrayList<>();
        for (Currency currency : Currency.getAvailableCurrencies()) {
            String symbol = localSymbols.get(currency.getCurrencyCode());
            if (symbol == null) {
                symbol = currency.getSymbol();
            }
            currencies.add(new ExtendedCurrency(currency.getCurrencyCode(), currency.getDisplayName(), symbol));
        }
        currencies.sort(Comparator.comparing(ExtendedCurrency::getName));
        return currencies;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}
