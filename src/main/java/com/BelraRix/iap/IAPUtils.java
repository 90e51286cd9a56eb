/*
 * Turns billing-period strings of the form P<number><unit> into localized text, and builds a fixed
 * sample ProductInfoData. The three formatters share the same regex match and differ only in how
 * they build the result. The billing-cycle formatter multiplies the count by a cycle number, the
 * billing-period formatter shows a lone unit name for a count of one, and the free-trial formatter
 * writes one week as seven days. A null or non-matching input gives an empty string rather than an
 * error.
 */
package com.belrarix.iap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IAPUtils {

    /**
     * Gives the total length of billingCycle repetitions of one period, as the number, a space,
     * then the unit resource.
     */
    public static String formatIAPBillingCycleDuration(Context context, String input, int billingCycle){
        if (input==null){
            return "";
        }
        // Define regex pattern to match YMDW format
        String regex = "P(\\d+)([YMDW])";
        // matches() requires the whole string to fit, so only one count and one unit are accepted:
        // "P3M" matches, while "P1Y2M", "P1.5M", lowercase "p3m" or "PT1H" fall through to the
        // empty-string return.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // If the input matches the pattern
        if (matcher.matches()) {
            String number = matcher.group(1); // Numeric part
            String identifier = matcher.group(2); // Unit part (Y, M, D, W)

            if (number != null && identifier != null) {
                // Integer.parseInt throws NumberFormatException for a digit run beyond int range,
                // such as "P9999999999D", and that exception is not caught here.
                int value = Integer.parseInt(number);

                // Convert identifier to full form
                switch (identifier) {
                    case "D":
                         // The count is scaled before singular or plural is chosen, so "P1M" with
                         // billingCycle 3 gives 3 and the plural months resource, while
                         // billingCycle 1 keeps 1 and the singular. A billingCycle of 0 gives "0"
                         // with the plural form, and the product is not checked for int overflow.
                         value*=billingCycle;
                        return value + " " + (value == 1 ? context.getResources().getString(R.string.day) : context.getResources().getString(R.string.days));
                    case "W":
                        value*=billingCycle;
                        return value + " " + (value == 1 ? context.getResources().getString(R.string.week) : context.getResources().getString(R.string.weeks));
                    case "M":
                        value*=billingCycle;
                        return value + " " + (value == 1 ? context.getResources().getString(R.string.month) : context.getResources().getString(R.string.months));
                    case "Y":
                        value*=billingCycle;
                        return value + " " + (value == 1 ? context.getResources().getString(R.string.year) : context.getResources().getString(R.string.years));
                    default:
                        return "";
                }
            }
        }

        return ""; // Return empty for invalid input
    }

    /**
     * Formats one period. A count of one returns only the unit resource, so "P1W" gives the week
     * string with no number. Larger counts put the digits directly in front, so "P3M" gives "3"
     * followed by the months resource, with no separator added by this code.
     */
    public static String formatIAPBillingPeriodDuration(Context context,String input){
        if (input==null){
            return "";
        }
        // Define regex pattern to match YMDW format
        String regex = "P(\\d+)([YMDW])";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // If the input matches the pattern
        if (matcher.matches()) {
            String number = matcher.group(1); // Numeric part
            String identifier = matcher.group(2); // Unit part (Y, M, D, W)

            if (number != null && identifier != null) {
                int value = Integer.parseInt(number);

                // Convert identifier to full form
                switch (identifier) {
                    case "D":
                        return value == 1 ? context.getResources().getString(R.string.day) : value + context.getResources().getString(R.string.days);
                    case "W":
                        return value == 1 ? context.getResources().getString(R.string.week) : value + context.getResources().getString(R.string.weeks);
                    case "M":
                        return value == 1 ? context.getResources().getString(R.string.month) : value + context.getResources().getString(R.string.months);
                    case "Y":
                        return value == 1 ? context.getResources().getString(R.string.year) : value + context.getResources().getString(R.string.years);
                    default:
                        return "";
                }
            }
        }

        return ""; // Return empty for invalid input
    }

    /**
     * Describes a free-trial length with a space between number and unit, and with no cycle
     * multiplier, so "P3D" gives "3" plus the days resource.
     */
    public static String formatFreeTrialIAPDuration(Context context,String input){
        if (input==null){
            return "";
        }
        // Define regex pattern to match YMDW format
        String regex = "P(\\d+)([YMDW])";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // If the input matches the pattern
        if (matcher.matches()) {
            String number = matcher.group(1); // Numeric part
            String identifier = matcher.group(2); // Unit part (Y, M, D, W)

            if (number != null && identifier != null) {
                int value = Integer.parseInt(number);

                // Convert identifier to full form
                switch (identifier) {
                    case "D":
                        return  value + " " +(value == 1 ? context.getResources().getString(R.string.day) : context.getResources().getString(R.string.days));
                    case "W":
                        // A single week is shown as days
                        if (value==1){
                            // "P1W" becomes "7" and the days resource, while "P2W" stays "2" with
                            // the weeks resource; no other unit is converted.
                            return (value*7)+" " +context.getResources().getString(R.string.days);
                        } else {
                            return  value + " " +context.getResources().getString(R.string.weeks);
                        }

                    case "M":
                        return value  + " "  + (value == 1 ? context.getResources().getString(R.string.month) : context.getResources().getString(R.string.months));
                    case "Y":
                        return value + " " + (value == 1 ? context.getResources().getString(R.string.year) : context.getResources().getString(R.string.years));
                    default:
                        return "";
                }
            }
        }

        return ""; // Return empty for invalid input
    }

    /**
     * Builds a fixed product with seven offers on the "yearly" base plan, each with the
     * placeholder token "XXX". Nothing is read from a store or from arguments, and every call
     * makes a new set of objects.
     */
    public static ProductInfoData getSampleProductInfoData(){
        String productId = "annualpremium";
        String productName = "Gold  (Puzzle Maze 3D)";
        String productDesc = "Access Gold Membership";
        // Stored as the priceType of the result, because ProductInfoData takes the type as its
        // second constructor argument.
        int productType = 2;

        int status = -1;

        List<OfferDetails> offerDetailsList = new ArrayList<>();

        ///1. Free trial ///
        //FreeTrial phase 3 days
        List<PricingPhases> pricingPhasesList1 = new ArrayList<>();
        // Each first argument is the display price times 1,000,000, so 990000000 goes with ₹990.00
        // and 742500000 with ₹742.50; the free phases use 0.
        PricingPhases freeTrialPhase1 = new PricingPhases(0,"INR","Free","P3D",2,1);
        pricingPhasesList1.add(freeTrialPhase1);
        PricingPhases phase1 = new PricingPhases(990000000,"INR","₹990.00","P1Y",1,0);
        pricingPhasesList1.add(phase1);
        // OfferDetails takes offerIdToken first, then basePlanId and offerId, so "XXX" is the
        // token and "yearly" the base plan.
        OfferDetails offerDetails1 = new OfferDetails("XXX","yearly","yearly-free-trial",pricingPhasesList1,new ArrayList<String>());
        offerDetailsList.add(offerDetails1);


        ///2. Offer 25%////
        List<PricingPhases> pricingPhasesList2 = new ArrayList<>();
        PricingPhases phase2_1 = new PricingPhases(742500000,"INR","₹742.50","P1Y",2,3);
        pricingPhasesList2.add(phase2_1);
        PricingPhases phase2 = new PricingPhases(990000000,"INR","₹990.00","P1Y",1,0);
        pricingPhasesList2.add(phase2);
        OfferDetails offerDetails2 = new OfferDetails("XXX","yearly","yearly-offer-25-discount",pricingPhasesList2,new ArrayList<String>());
        offerDetailsList.add(offerDetails2);


        //3. Free trial 3 months + Offer 25%//
        List<PricingPhases> pricingPhasesList3 = new ArrayList<>();
        PricingPhases freeTrialPhase3 = new PricingPhases(0,"INR","Free","P3M",2,1);
        pricingPhasesList3.add(freeTrialPhase3);
        PricingPhases phase3_1 = new PricingPhases(742500000,"INR","₹742.50","P1Y",2,2);
        pricingPhasesList3.add(phase3_1);
        PricingPhases phase3 = new PricingPhases(990000000,"INR","₹990.00","P1Y",1,0);
        pricingPhasesList3.add(phase3);
        OfferDetails offerDetails3 = new OfferDetails("XXX","yearly","yearly-free-trial-offer-25-discount",pricingPhasesList3,new ArrayList<String>());
        offerDetailsList.add(offerDetails3);

        //4.Offer 50% for 3 months
        List<PricingPhases> pricingPhasesList4 = new ArrayList<>();
        // This offer starts with a P4W free phase, which formatFreeTrialIAPDuration renders as "4"
        // with the weeks resource, because only a single week is turned into days.
        PricingPhases freeTrialPhase4 = new PricingPhases(0,"INR","Free","P4W",2,1);
        pricingPhasesList4.add(freeTrialPhase4);
        PricingPhases phase4_1 = new PricingPhases(125750000,"INR","₹125.75","P3M",2,3);
        pricingPhasesList4.add(phase4_1);
        PricingPhases phase4 = new PricingPhases(990000000,"INR","₹990.00","P3M",1,0);
        pricingPhasesList4.add(phase4);
        // Only offers 4 to 6 carry a tag; the others get an empty list rather than null.
        List<String> offerTag = new ArrayList<>();
        offerTag.add("offer-50-discount-3month");
        OfferDetails offerDetails4 = new OfferDetails("XXX","yearly","yearly-offer-50-discount-3month",pricingPhasesList4,offerTag);
        offerDetailsList.add(offerDetails4);

        //5.Offer 50% for month
        List<PricingPhases> pricingPhasesList5 = new ArrayList<>();
        PricingPhases phase5_1 = new PricingPhases(41930000,"INR","₹41.93","P1M",2,1);
        pricingPhasesList5.add(phase5_1);
        PricingPhases phase5 = new PricingPhases(990000000,"INR","₹990.00","P1Y",1,0);
        pricingPhasesList5.add(phase5);
        List<String> offerTag5 = new ArrayList<>();
        offerTag5.add("offer-50-discount-month");
        OfferDetails offerDetails5 = new OfferDetails("XXX","yearly","yearly-offer-50-discount-month",pricingPhasesList5,offerTag5);
        offerDetailsList.add(offerDetails5);

        //6.#Offer 50%
        List<PricingPhases> pricingPhasesList6 = new ArrayList<>();
        PricingPhases phase6_1 = new PricingPhases(445000000,"INR","₹445.00","P1Y",2,1);
        pricingPhasesList6.add(phase6_1);
        PricingPhases phase6 = new PricingPhases(990000000,"INR","₹990.00","P1Y",1,0);
        pricingPhasesList6.add(phase6);
        List<String> offerTag6 = new ArrayList<>();
        offerTag6.add("offer-50-discount");
        OfferDetails offerDetails6 = new OfferDetails("XXX","yearly","yearly-offer-50-discount",pricingPhasesList6,offerTag6);
        offerDetailsList.add(offerDetails6);


        //7.Normal subscription
        List<PricingPhases> pricingPhasesList7 = new ArrayList<>();
        PricingPhases phase7 = new PricingPhases(990000000,"INR","₹990.00","P1Y",1,0);
        pricingPhasesList7.add(phase7);
        // The plain subscription passes null as offerId, so readers of getOfferId must handle null
        // for this entry; its list holds only the full-price phase.
        OfferDetails offerDetails7 = new OfferDetails("XXX","yearly",null,pricingPhasesList7,new ArrayList<String>());
        offerDetailsList.add(offerDetails7);


        // The status -1 and product type 2 go in as given, and the offer list is stored by
        // reference, not copied.
        return new ProductInfoData(productId,productType,productName,productDesc,offerDetailsList,status);
    }

}
