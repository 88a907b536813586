package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DatabaseUtils;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.db.PassengerDbMapper;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;
import com.tallevia.pss.skyone.react.bgsp.model.SegPassVo4M;
import com.tallevia.pss.skyone.react.bgsp.model.SegPassVo4MResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Query the passengers from the remote server.
 *
 */

public class QueryPassengersTask extends AsyncTask<String, Void, Integer> {

    private static final String TAG = QueryPassengersTask.class.getSimpleName();

    /**
     * Set only by a successful query that returned data; otherwise it is still null when passed to
     * the snapshot.
     */
    private transient List<String> cabinSummaries;

    private transient String errorMsg;

    private transient QueryResultCallback callback;

    private transient int queryType;

    /**
     * Runs off the UI thread. The request, the cache update and the database insert all happen
     * here.
     */
    @Override
    protected Integer doInBackground(final String... params) {
        return queryPassengers(params);
    }

    /**
     * Runs on the UI thread. AsyncTask calls it only when the task was not cancelled.
     */
    @Override
    protected void onPostExecute(final Integer result) {
        final FlightSnapshot snapshot = new FlightSnapshot(this.queryType, result, this.cabinSummaries);
        this.callback.onQueryResult(snapshot);
    }

    /**
     * Constructor: QueryPassengersTask
     *
     * @param callback a callback object.
     * @param queryType the query type, passed on to the cache, the database and the result snapshot.
     */
    public QueryPassengersTask(final QueryResultCallback callback, final int queryType) {
        this.callback = callback;
        this.queryType = queryType;
    }

    /**
     * Query the passengers for the specified flight.
     *
     * @param params airline code, flight number, flight suffix, departure city, arrival city and flight date.
     *
     * @return 0 on success, the server's code on failure, -1 when no data was returned, 1 for wrong parameters,
     *         3 on a request error and 4 when cancelled.
     */
    private Integer queryPassengers(final String... params) {
        final int minLen = 6;
        // Stays 1 unless exactly six parameters are given.
        Integer statusCode = 1;

        if (minLen == params.length) {

            final String airlineCode = params[0];
            final String fltNumber = params[1];
            final String fltSuffix = params[2];
            final String deptCity = params[3];
            final String arrvCity = params[4];
            final String fltDate = params[5];

            final BasicNameValuePair tempPair1 = new BasicNameValuePair("airlineCode", airlineCode);
            final BasicNameValuePair tempPair2 = new BasicNameValuePair("fltNumber", fltNumber);
            final BasicNameValuePair tempPair3 = new BasicNameValuePair("fltSuffix", fltSuffix);
            final BasicNameValuePair tempPair4 = new BasicNameValuePair("deptCity", deptCity);
            final BasicNameValuePair tempPair5 = new BasicNameValuePair("arrvCity", arrvCity);
            final BasicNameValuePair tempPair6 = new BasicNameValuePair("fltDate", fltDate);
            final ExtendedRequestType type = ExtendedRequestType.QUERY_PASSENGERS;

            SegPassVo4MResult result;
            try {
                // A null result fails at getCode and is reported as 3 through the
                // NullPointerException catch.
                result = (SegPassVo4MResult) RequestClient.fetchObject(type, tempPair1, tempPair2, tempPair3, tempPair4, tempPair5, tempPair6);

                // Cancellation is checked only after the request returns. A cancelled task skips
                // the cache and database writes.
                if (this.isCancelled()) {
                    statusCode = 4;
                } else {
                    statusCode = result.getCode();
                    // The order matters. Sorting before deduplication means the copy kept for a
                    // repeated PNR is the earliest in name order. The cache and the database then
                    // receive the same filtered list, with levels and compartments already filled
                    // in.
                    if (statusCode == 0) {
                        final SegPassVo4M data = result.getData();
                        if (data != null) {
                            // Sorts the data before it is stored in the cache.
                            Collections.sort(data.getPnrSegInfo(), new PassengerNameComparator());

                            final List<PnrInSeg4M> passInfo4MList = data.getPnrSegInfo();

                            // Removes duplicate passengers.
                            removeDuplicatePnrs(passInfo4MList);

                            // Fills in the Level information of the passenger.
                            setPassengerLevels(passInfo4MList);

                            // Generates the per-cabin summary data for the Adapter.
                            this.cabinSummaries = buildCabinSummaries(passInfo4MList, airlineCode);
                            // Adds the entire list to the Cache.
                            PassengerListCache.getInstance().cachePassengers(this.queryType, passInfo4MList, this.cabinSummaries);

                            // Stores the passenger information in the database.
                            DatabaseUtils.bulkInsert(SkyOneApplication.getWritableDatabase(), "bgsp_passenger",
                                    PassengerDbMapper.getInstance().toContentValues(passInfo4MList, this.queryType));

                        } else {
                            // No data returned.
                            statusCode = -1;
                        }

                    } else {
                        // errorMsg is set only for a nonzero server code.
                        this.errorMsg = result.getMsg();
                    }
                }
            } catch (final ErrorCodeException e) {
                AppLogger.error(TAG, "passengers", e);
                statusCode = 3;
            } catch (final NullPointerException e) {
                AppLogger.error(TAG, "passengers", e);
                statusCode = 3;
            }
        }

        return statusCode;
    }

    /**
     * Removes entries without a PNR number and entries with a duplicate PNR number.
     *
     * Note: If the parameter is null, nothing happens.
     *
     * @param passInfoList passenger list.
     */
    private static void removeDuplicatePnrs(final List<PnrInSeg4M> passInfoList) {
        // Keeps the first entry for each PNR number and drops later repeats as well as entries
        // with a null or empty PNR. For example, PNRs A, empty, A, B leave A, B.
        if (null != passInfoList) {
            final List<PnrInSeg4M> irregularGroup = new ArrayList<PnrInSeg4M>();
            final List<String> normalGroup = new ArrayList<String>();

            for (final PnrInSeg4M p : passInfoList) {
                if (TextUtils.isEmpty(p.getPnrNumber()) || normalGroup.contains(p.getPnrNumber())) {
                    irregularGroup.add(p);
                } else {
                    normalGroup.add(p.getPnrNumber());
                }
            }

            if (!irregularGroup.isEmpty()) {
                AppLogger.warn(TAG, "Illegal passengers data has been removed!");
            }

            passInfoList.removeAll(irregularGroup);
        }
    }

    /**
     * Determines the level of a passenger. A passenger with a special service type gets level 3, a passenger with an
     * infant or unaccompanied minor indicator or any wheelchair, stretcher, jump seat, meal or seat request gets
     * level 2, any other passenger gets level 1. Nothing happens if the list or the compartment class map is null.
     *
     * @param passInfoList passenger list.
     */
    private static void setPassengerLevels(final List<PnrInSeg4M> passInfoList) {
        // Levels are assigned only when the compartment class map is loaded; otherwise they stay
        // as received.
        if (null != passInfoList && null != PassengerClassUtils.getCompartmentClassMap()) {
            for (final PnrInSeg4M p : passInfoList) {
                final List<PassInfo4M> passInSeg = p.getPassengerInSeg();
                for (final PassInfo4M q : passInSeg) {
                    // A special service type wins over every other indicator. The infant and
                    // unaccompanied minor flags count only when they equal the exact string
                    // "true".
                    if (!TextUtils.isEmpty(q.getSpecialSPType())) {
                        q.setLevel("3");
                    } else if (!"true".equals(q.getInfIndicator())
                            && !"true".equals(q.getUmIndicator())
                            && TextUtils.isEmpty(q.getCheckInWheelChairType())
                            && TextUtils.isEmpty(q.getWheelChairType())
                            && TextUtils.isEmpty(q.getCheckInStretcherType())
                            && TextUtils.isEmpty(q.getStretcherType())
                            && TextUtils.isEmpty(q.getCheckInJmpType())
                            && TextUtils.isEmpty(q.getCheckInMealType())
                            && TextUtils.isEmpty(q.getMealType())
                            && TextUtils.isEmpty(q.getAsrSeatNumber())
                            && TextUtils.isEmpty(q.getAdditionalSeatType())
                            && TextUtils.isEmpty(q.getReservationSeatType())) {
                        q.setLevel("1");
                    } else {
                        q.setLevel("2");
                    }
                }
            }
        }
    }

    /**
     * Retrieves the statistics for this flight based on cabin classes.
     *
     * @param passInfoList list objects.
     * @param airlineCode the airline code of the flight.
     *
     * @return the sorted list of cabin class and passenger count entries.
     */
    private static List<String> buildCabinSummaries(final List<PnrInSeg4M> passInfoList, final String airlineCode) {
        // Returns an empty list when the passenger list or the compartment class map is null.
        final List<String> cabinSummaries = new ArrayList<String>();
        if (null != passInfoList) {
            final Map<String, List<String>> mapCompartmentClass = PassengerClassUtils.getCompartmentClassMap();

            final Map<String, Integer> cabinCategories = new HashMap<String, Integer>();

            if (null != mapCompartmentClass) {

                for (PnrInSeg4M p : passInfoList) {
                    List<PassInfo4M> passInSeg = p.getPassengerInSeg();
                    for (PassInfo4M q : passInSeg) {
                        String cabinClass = q.getIcsCabin();
                        String initial = null;
                        // Only single-character cabin codes are looked up, and the lookup uses the
                        // upper-cased airline code.
                        if (!TextUtils.isEmpty(airlineCode) && null != cabinClass && cabinClass.length() == 1) {
                            List<String> planeData = mapCompartmentClass.get(airlineCode.toUpperCase());
                            initial = PassengerClassUtils.findInitial(planeData, cabinClass);
                        }
                        // When the cabin class is not empty, the passenger is counted.
                        if (!TextUtils.isEmpty(initial)) {
                            q.setCompartment(initial);
                            // Counts passengers per initial. Passengers without an initial are not
                            // counted and keep their compartment. For example, three passengers
                            // mapped to F and one to Y give the entries "F3" and "Y1".
                            cabinCategories.put(initial, cabinCategories.containsKey(initial) && null != cabinCategories.get(initial) ? cabinCategories.get(initial) + 1 : 1);
                        }
                    }
                }

                // Builds the summary entries of cabin class and count.
                final StringBuilder cabinClassDesc = new StringBuilder();
                // HashMap iteration order is unspecified, which is why the entries are sorted
                // afterwards.
                final Set<Map.Entry<String, Integer>> entrySet = cabinCategories.entrySet();
                if (null != entrySet) {
                    for (Map.Entry<String, Integer> entry : entrySet) {
                        cabinClassDesc.append(entry.getKey());
                        cabinClassDesc.append(entry.getValue());
                        cabinSummaries.add(cabinClassDesc.toString());
                        cabinClassDesc.setLength(0);
                    }
                }

                // Sorts cabin classes.
                Collections.sort(cabinSummaries, new InitialOrderComparator(mapCompartmentClass.get(null == airlineCode ? null : airlineCode.toUpperCase())));
            }
        }

        return cabinSummaries;
    }

    /**
     * Holds the server message for the last nonzero code, and null otherwise.
     */
    public final String getErrorMessage() {
        return this.errorMsg;
    }

}
