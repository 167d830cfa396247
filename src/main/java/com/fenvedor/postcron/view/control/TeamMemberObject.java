package com.fenvedor.postcron.view.control;

/**
 * A row of the team screen. Type 0 is a member of my team (id = member id); any other type is a
 * team I am part of (id = team id).
 */
public class TeamMemberObject {

    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private int type;

    public TeamMemberObject() {
    }

    public TeamMemberObject(String id, String firstName, String lastName, String email, int type) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TeamMemberObject{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", type=" + type +
                '}';
    }
}
