-- Secondary database: a copy of each declaration under the primary's id and registration, and
-- the functions that DbAccessImpl calls on the secondary connection. Each function returns a
-- message (null when there is nothing to say) and a severity (0 ok, 1 warning, above 1 error).
create schema d085_loader;

create table d085_loader.d085
(
  id bigint primary key,
  an varchar,
  luna varchar,
  totalplata_a varchar,
  denp varchar,
  cif varchar,
  adresa varchar,
  telefon varchar,
  fax varchar,
  email varchar,
  denr varchar,
  cifr varchar,
  actr varchar,
  dataactr varchar,
  bifaopt varchar,
  bifaincopt varchar,
  dataincopt varchar,
  dend varchar,
  fnctd varchar,
  data_inregistrare varchar,
  numar_inregistrare varchar
);

create function d085_loader.insert_d085(p_an varchar, p_luna varchar, p_totalplata_a varchar, p_denp varchar,
  p_cif varchar, p_adresa varchar, p_telefon varchar, p_fax varchar, p_email varchar, p_denr varchar,
  p_cifr varchar, p_actr varchar, p_dataactr varchar, p_bifaopt varchar, p_bifaincopt varchar,
  p_dataincopt varchar, p_dend varchar, p_fnctd varchar, p_id bigint, p_data_inregistrare varchar,
  p_numar_inregistrare varchar, out mesaj varchar, out tip integer)
language plpgsql as $$
begin
  insert into d085_loader.d085 values (p_id, p_an, p_luna, p_totalplata_a, p_denp, p_cif, p_adresa, p_telefon,
    p_fax, p_email, p_denr, p_cifr, p_actr, p_dataactr, p_bifaopt, p_bifaincopt, p_dataincopt, p_dend, p_fnctd,
    p_data_inregistrare, p_numar_inregistrare);
  tip := 0;
end
$$;

-- Deletes the rows of a declaration id; the second argument is not used.
create function d085_loader.delete_all(p_id bigint, p_x bigint, out mesaj varchar, out tip integer)
language plpgsql as $$
begin
  delete from d085_loader.d085 where id = p_id;
  tip := 0;
end
$$;
