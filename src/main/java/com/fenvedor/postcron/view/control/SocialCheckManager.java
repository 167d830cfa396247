/*
 * A singleton that keeps the loaded accounts and account groups, each with a selected flag, so
 * screens can tick entries and later read back the selection. The selection lives on the Accounts
 * and GroupAccount objects themselves, so any caller holding those objects sees the change.
 * Entries are matched by getId with equals. checkedAccountFromGroupAccount replaces the account
 * selection with the members of one group. getAllIdSocial joins the ids of the selected accounts
 * into one string.
 */
package com.fenvedor.postcron.view.control;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SocialCheckManager {
    private static SocialCheckManager ourInstance = new SocialCheckManager();
    /**
     * Package-private; clearAccList, clearAll and setAccList all assign a new list to this field.
     */
    ArrayList<Accounts> accList = new ArrayList<>();
    ArrayList<GroupAccount> groupAccountsList = new ArrayList<>();

    public static SocialCheckManager getInstance() {
        return ourInstance;
    }

    public ArrayList<GroupAccount> getGroupAccountsList() {
        return groupAccountsList;
    }

    public void setGroupAccountsList(ArrayList<GroupAccount> groupAccountsList) {
        this.groupAccountsList = groupAccountsList;
    }

    private SocialCheckManager() {
        accList = new ArrayList<>();
        groupAccountsList = new ArrayList<>();
    }

    /**
     * The old list is emptied in place before a new one is assigned, so a caller that kept the
     * list from getAccList sees it empty but is then detached from later additions.
     */
    public void clearAccList() {
        accList.removeAll(accList);
        accList.clear();
        accList = new ArrayList<>();
    }

    public void clearGroupAccountsList() {
        groupAccountsList.removeAll(groupAccountsList);
        groupAccountsList.clear();
        groupAccountsList = new ArrayList<>();
    }

    public ArrayList<Accounts> getAccList() {
        return accList;
    }

    public void setAccList(ArrayList<Accounts> accList) {
        this.accList = accList;
    }

    public void addAccount(Accounts accounts) {
        accList.add(accounts);
    }

    /**
     * The index-based variants throw IndexOutOfBoundsException for an index outside the list.
     */
    public void setCheckTrueAccount(int i) {
        accList.get(i).setSelected(true);
    }

    public void setCheckTrueGroudAccount(int i) {
        groupAccountsList.get(i).setSelected(true);
    }

    public void setCheckFalseGroudAccount(int i) {
        groupAccountsList.get(i).setSelected(false);
    }

    /**
     * Marks every entry with a matching id, not only the first; an unknown id changes nothing.
     */
    public void setCheckTrueAccount(Accounts account) {
        for (int i = 0; i < accList.size(); i++) {
            if (accList.get(i).getId().equals(account.getId())) {

                accList.get(i).setSelected(true);
            }
        }
    }

    public void setCheckFalseAccount(Accounts account) {
        for (int i = 0; i < accList.size(); i++) {
            if (accList.get(i).getId().equals(account.getId())) {

                accList.get(i).setSelected(false);
            }
        }
    }

    public void setCheckFalseAccount(int i) {
        accList.get(i).setSelected(false);
    }

    /**
     * Returns a new list of the same objects in list order, so adding to it leaves accList
     * unchanged, but toggling one of its items also changes accList.
     */
    public ArrayList<Accounts> getAccountOnlyChecked() {
        ArrayList<Accounts> aux = new ArrayList<>();
        for (int i = 0; i < accList.size(); i++) {
            if (accList.get(i).isSelected()) {
                aux.add(accList.get(i));
            }
        }
        return aux;
    }

    public void setAccountUnChecked() {
        for (int i = 0; i < accList.size(); i++) {
            accList.get(i).setSelected(false);
        }
    }

    public void setGroupAccountUnChecked() {
        for (int i = 0; i < groupAccountsList.size(); i++) {
            groupAccountsList.get(i).setSelected(false);
        }
    }

    public void setGroupAccountChecked(GroupAccount groupAccount) {
        for (int i = 0; i < groupAccountsList.size(); i++) {
            if (groupAccountsList.get(i).getId().equals(groupAccount.getId())) {
                groupAccountsList.get(i).setSelected(true);
            }
        }
    }

    public void setGroupAccountUnChecked(GroupAccount groupAccount) {
        for (int i = 0; i < groupAccountsList.size(); i++) {
            if (groupAccountsList.get(i).getId().equals(groupAccount.getId())) {
                groupAccountsList.get(i).setSelected(false);
            }
        }
    }

    public ArrayList<GroupAccount> getGroupAccountOnlyChecked() {
        ArrayList<GroupAccount> aux = new ArrayList<>();
        for (int i = 0; i < groupAccountsList.size(); i++) {
            if (groupAccountsList.get(i).isSelected()) {
                aux.add(groupAccountsList.get(i));
            }
        }
        return aux;
    }

    /**
     * Clears every account tick first, then ticks each account whose id is in the group, e.g.
     * group ids [a, c] over accounts a, b, c leave a and c selected. Ids missing from accList are
     * skipped. The work is the group size times the account count, with one log line per
     * comparison.
     */
    public void checkedAccountFromGroupAccount(GroupAccount groupAccount) {
        setAccountUnChecked();
        List<String> aux = groupAccount.getAccountIds();
        for (int i = 0; i < aux.size(); i++) {
            String idGrupoAccount = aux.get(i);
            for (int j = 0; j < accList.size(); j++) {
                Log.d("SocialCheckManager", "INDICE: " + i + " --List ID= " + accList.get(j).getId() + " Account ID: " + idGrupoAccount);
                if (accList.get(j).getId().equals(idGrupoAccount)) {
                    accList.get(j).setSelected(true);
                }
            }
        }
    }

    /**
     * Duplicates are accepted; no id is checked.
     */
    public void addGroupAccount(GroupAccount groupAccount) {

        groupAccountsList.add(groupAccount);
    }

    /**
     * Unlike the two clear methods, this assigns new lists first, so lists that callers got
     * earlier keep their contents; the clear calls then run on the new empty lists.
     */
    public void clearAll() {
        accList = new ArrayList<>();
        groupAccountsList = new ArrayList<>();
        accList.clear();
        groupAccountsList.clear();
    }

    public String getAllIdSocial() {
        String stringIdAccount = "";
        // getAccountOnlyChecked builds a new list on each call, up to three times per loop pass.
        // Selected ids 4 and 9 give "4,9", and no selection gives an empty string.
        for (int i = 0; i < getAccountOnlyChecked().size(); i++) {
            Log.d("SocialCheckManager", " --List ID= " + getAccountOnlyChecked().get(i).getId());
            if (i == 0) {
                stringIdAccount += getAccountOnlyChecked().get(i).getId();
            } else {
                stringIdAccount += "," + getAccountOnlyChecked().get(i).getId();
            }
        }
        return stringIdAccount;
    }

    /**
     * Returns the last account whose id matches; with no match it returns a new, empty Accounts
     * rather than null.
     */
    public Accounts getAccount(String idAccount) {
        Accounts accToReturn = new Accounts();
        for (int i = 0; i < accList.size(); i++) {
            if (accList.get(i).getId().equals(idAccount)) {
                accToReturn = accList.get(i);
            }
        }
        return accToReturn;
    }
}
